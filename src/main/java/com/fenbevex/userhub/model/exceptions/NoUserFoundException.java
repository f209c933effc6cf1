/*
 * Checked exception with a fixed message for a login that matches no account.
 */
package com.fenbevex.userhub.model.exceptions;

public class NoUserFoundException extends Exception {

    public NoUserFoundException() {
        super("No account matches this email and password");
    }
}
