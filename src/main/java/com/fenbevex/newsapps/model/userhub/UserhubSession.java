package com.fenbevex.newsapps.model.userhub;

/**
 * A signed-in userhub user: the user reference used in API paths and the API token.
 */
public class UserhubSession {

    private final String uref;
    private final String token;

    public UserhubSession(String uref, String token) {
        this.uref = uref;
        this.token = token;
    }

    public String getUref() {
        return uref;
    }

    public String getToken() {
        return token;
    }
}
