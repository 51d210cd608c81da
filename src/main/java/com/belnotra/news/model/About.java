package com.belnotra.news.model;

/**
 * Terms-of-use and privacy-policy links from the configuration; null when not configured.
 */
public class About {
    /**
     * Neither field has a default, so an unset link reads back as null, never as an empty string.
     */
    private String termsOfUse;
    private String privacyPolicy;

    public String getTermsOfUse() {
        return termsOfUse;
    }

    public void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }
}
