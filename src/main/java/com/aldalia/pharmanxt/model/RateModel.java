/*
 * Holds the status and message strings of a rating answer; RateDialogHelper displays only the
 * message.
 */
package com.aldalia.pharmanxt.model;

/** The answer to an app rating. */
public class RateModel {
    String status;
    String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
