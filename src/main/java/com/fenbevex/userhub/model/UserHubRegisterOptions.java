package com.fenbevex.userhub.model;

/**
 * What a userhub registration sends: the email and the password.
 */
public class UserHubRegisterOptions {

    private final String email;
    private final String password;

    public UserHubRegisterOptions(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
