// Stand-in for Google Mobile Ads' PublisherAdRequest: an ad request with an optional content URL.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private final String contentUrl;

    private PublisherAdRequest(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public static final class Builder {

        private String contentUrl;

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(contentUrl);
        }
    }
}
