package com.fenbevex.newsapps.utils;

/**
 * A host url that can be joined with paths.
 */
public class BaseUrl {

    private final String url;

    public BaseUrl(String url) {
        this.url = url;
    }

    public String withoutTrailingSlash() {
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
