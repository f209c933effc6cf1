/*
 * Gson-mapped configuration block with an environment, an app id and two host strings. Only fields
 * marked @Expose with matching serialized names are read from JSON. Any absent key leaves its
 * field null.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Userhub {

    /**
     * The configuration JSON spells this key "enviornment"; the serialized name must match it.
     */
    @Expose
    @SerializedName("enviornment")
    private String environment;
    @Expose
    @SerializedName("app_id")
    private String appId;
    @Expose
    @SerializedName("host")
    private String host;
    /**
     * Read from the hyphenated JSON key "host-v2", separately from "host".
     */
    @Expose
    @SerializedName("host-v2")
    private String hostV2;

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHostV2() {
        return hostV2;
    }

    public void setHostV2(String hostV2) {
        this.hostV2 = hostV2;
    }

}
