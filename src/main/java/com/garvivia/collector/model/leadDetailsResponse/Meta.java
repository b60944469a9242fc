/*
 * Gson model for the meta block of a related lead. It holds page and id labels, client location
 * and contact, the amount due, call-reminder and confirm/cancel button labels with their statuses,
 * numeric status values and the current date-time. It has only plain getters and setters and no
 * logic.
 */
package com.garvivia.collector.model.leadDetailsResponse;

public class Meta {
    /**
     * No field here has SerializedName, so each field's exact name is the JSON key it reads, and
     * renaming a field changes which key fills it.
     */
    private String page_label;
    private String lead_id;
    /**
     * The spelling "shedule" must stay as it is to match the incoming key.
     */
    private String lead_shedule_id;
    /**
     * Coordinates are kept as strings and must be parsed before any numeric use, since a missing
     * key leaves them null.
     */
    private String client_latitude;
    private String client_longitude;
    private String client_contact;

    public String getPage_label(){ return this.page_label; }

    public String getLead_id(){ return this.lead_id; }

    public String getLead_shedule_id(){ return this.lead_shedule_id; }

    public String getClient_latitude(){ return this.client_latitude; }

    public String getClient_longitude(){ return this.client_longitude; }

    public String getClient_contact(){ return this.client_contact; }

    public String getTotal_amount_to_paid_label() {
        return total_amount_to_paid_label;
    }

    public String getTotal_amount_to_paid_value() {
        return total_amount_to_paid_value;
    }

    /**
     * Both the label and the amount are strings, and the value is not parsed or checked here.
     */
    private String total_amount_to_paid_label;
    private String total_amount_to_paid_value;

    public String getCall_reminder_label(){ return this.call_reminder_label; }

    public boolean getCall_reminder_status() {
        return this.call_reminder_status;
    }

    /**
     * Stays false when the key is absent from the JSON.
     */
    private boolean call_reminder_status;

    private String call_reminder_label;

    public String getConfirm_btn_label(){ return this.confirm_btn_label; }

    private String confirm_btn_label;
    public boolean getConfirm_btn_status(){ return this.confirm_btn_status; }

    /**
     * Like the other status booleans, this defaults to false, so a missing key reads as disabled.
     */
    private boolean confirm_btn_status;
    public String getCancel_btn_label(){ return this.cancel_btn_label; }

    private String cancel_btn_label;
    public boolean getCancel_btn_status(){ return this.cancel_btn_status; }

    private boolean cancel_btn_status;
    public float getConfirm_status_value(){ return this.confirm_status_value; }

    public float getCancel_status_value(){ return this.cancel_status_value; }

    /**
     * Both default to 0.0 when the key is absent.
     */
    private float confirm_status_value;
    private float cancel_status_value;
    /**
     * Held as a raw string, and no date format is parsed or enforced here.
     */
    private String current_date_time;
    public String getCurrent_date_time(){ return this.current_date_time; }

    public void setPage_label(String page_label){ this.page_label = page_label; }

    public void setLead_id(String lead_id){ this.lead_id = lead_id; }

    public void setLead_shedule_id(String lead_shedule_id){ this.lead_shedule_id = lead_shedule_id; }

    public void setClient_latitude(String client_latitude){ this.client_latitude = client_latitude; }

    public void setClient_longitude(String client_longitude){ this.client_longitude = client_longitude; }

    public void setClient_contact(String client_contact){ this.client_contact = client_contact; }

    public void setTotal_amount_to_paid_label(String total_amount_to_paid_label) {
        this.total_amount_to_paid_label = total_amount_to_paid_label;
    }

    public void setTotal_amount_to_paid_value(String total_amount_to_paid_value) {
        this.total_amount_to_paid_value = total_amount_to_paid_value;
    }

    public void setCall_reminder_label(String call_reminder_label) {
        this.call_reminder_label = call_reminder_label;
    }

    public void setCall_reminder_status(boolean call_reminder_status) {
        this.call_reminder_status = call_reminder_status;
    }

    public void setConfirm_btn_label(String confirm_btn_label){ this.confirm_btn_label = confirm_btn_label; }

    public void setConfirm_btn_status(boolean confirm_btn_status){ this.confirm_btn_status = confirm_btn_status; }

    public void setCancel_btn_label(String cancel_btn_label){ this.cancel_btn_label = cancel_btn_label; }

    public void setCancel_btn_status(boolean cancel_btn_status){ this.cancel_btn_status = cancel_btn_status; }

    public void setConfirm_status_value(float confirm_status_value){ this.confirm_status_value = confirm_status_value; }

    public void setCancel_status_value(float cancel_status_value){ this.cancel_status_value = cancel_status_value; }

    public void setCurrent_date_time(String current_date_time){ this.current_date_time = current_date_time; }

}
