/*
 * Gson model for the top-level lead-details response: a success flag, a message with its flag, and
 * the data payload.
 */
package com.garvivia.collector.model.leadDetailsResponse;

import com.google.gson.annotations.SerializedName;

public class LeadDetailResponse {

    private boolean success;
    /**
     * Maps the JSON key "data" onto DataObject. The unannotated fields match JSON keys by their
     * exact names.
     */
    @SerializedName("data")
    Data DataObject;
    private String message;
    private boolean message_flag;

    public boolean getSuccess(){ return this.success; }

    public Data getData(){ return this.DataObject; }

    public String getMessage(){ return this.message; }

    public boolean getMessage_flag(){ return this.message_flag; }

    public void setSuccess(boolean success){ this.success = success; }

    public void setData(Data data){ this.DataObject = data; }

    public void setMessage(String message){ this.message = message; }

    public void setMessage_flag(boolean message_flag){ this.message_flag = message_flag; }
}
