package com.fenbevex.userhub;

/**
 * Checks userhub registration options.
 */
public interface Validator {
}
