package com.fenbevex.newsapps.utils;

/**
 * Makes feed image urls loadable: no blanks, a scheme on protocol-relative urls, encoded spaces.
 */
public final class ImageUrlScrubber {

    private ImageUrlScrubber() {
    }

    public static String scrub(String url) {
        if (url == null || url.trim().isEmpty()) {
            return "";
        }
        String scrubbed = url.trim();
        if (scrubbed.startsWith("//")) {
            scrubbed = "https:" + scrubbed;
        }
        return scrubbed.replace(" ", "%20");
    }
}
