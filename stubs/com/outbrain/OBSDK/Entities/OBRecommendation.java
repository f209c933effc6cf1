// Stand-in for the Outbrain SDK's recommendation (the SDK is not served here).
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {

    private final String content;
    private final String sourceName;
    private final String url;
    private final boolean paid;
    private final String disclosureUrl;

    public OBRecommendation(String content, String sourceName, String url, boolean paid, String disclosureUrl) {
        this.content = content;
        this.sourceName = sourceName;
        this.url = url;
        this.paid = paid;
        this.disclosureUrl = disclosureUrl;
    }

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getDisclosureUrl() {
        return disclosureUrl;
    }
}
