/*
 * Gson model for one cancellation reason, with an id and a title matched to JSON keys by field
 * name.
 */
package com.garvivia.collector.model.leadDetailsResponse;

public class Reason {
    /**
     * The id is kept as a string rather than a number.
     */
    private String cancel_reason_id;
    private String cancel_reason_title;
    public String getCancel_reason_id(){ return this.cancel_reason_id; }

    public String getCancel_reason_title(){ return this.cancel_reason_title; }

    public void setCancel_reason_id(String cancel_reason_id){ this.cancel_reason_id = cancel_reason_id; }

    public void setCancel_reason_title(String cancel_reason_title){ this.cancel_reason_title = cancel_reason_title; }

}
