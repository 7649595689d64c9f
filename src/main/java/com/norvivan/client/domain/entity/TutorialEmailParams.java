/*
 * Request body for an e-mail cloud function, built with setters only. The class checks no
 * combination of fields, so callers choose the kind of mail by which fields they set.
 */
package com.norvivan.client.domain.entity;

/**
 * E-mail request: either a tutorial in the given language or, with subject and text set, an
 * invitation mail. Fields never set stay null and are left out of the JSON.
 */
public class TutorialEmailParams {

    private String recipientEmail;
    private String language;
    private String subject;
    private String text;

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }
}
