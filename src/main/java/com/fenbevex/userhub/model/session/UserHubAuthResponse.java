package com.fenbevex.userhub.model.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The userhub's reply to a login or registration. A failure carries a code: 401 for an email
 * already registered, 404 for no matching account.
 */
public class UserHubAuthResponse {

    @Expose
    @SerializedName("authenticated")
    private boolean authenticated;
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("uref")
    private String uref;
    @Expose
    @SerializedName("token")
    private String token;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public int getCode() {
        return code;
    }

    public String getUref() {
        return uref;
    }

    public String getToken() {
        return token;
    }
}
