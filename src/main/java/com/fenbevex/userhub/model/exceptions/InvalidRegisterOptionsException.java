/*
 * Checked exception whose message is supplied by whoever throws it.
 */
package com.fenbevex.userhub.model.exceptions;

public class InvalidRegisterOptionsException extends Exception {

    public InvalidRegisterOptionsException(String message) {
        super(message);
    }
}
