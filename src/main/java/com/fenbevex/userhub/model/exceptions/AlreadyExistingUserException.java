/*
 * Checked exception with a fixed message for an email already registered.
 */
package com.fenbevex.userhub.model.exceptions;

public class AlreadyExistingUserException extends Exception {

    public AlreadyExistingUserException() {
        super("An account with this email already exists");
    }
}
