package com.belnotra.news.util;

/**
 * What a share sheet sends: the subject line and the text.
 */
public class ShareContentUtils {
    /**
     * Either value may be null; shareArticle puts both into the intent extras as they are.
     */
    private String subject;
    private String contentToShare;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContentToShare() {
        return contentToShare;
    }

    public void setContentToShare(String contentToShare) {
        this.contentToShare = contentToShare;
    }
}
