/*
 * Gson model for the "data" object of a lead-details response, holding the list of lead entries
 * and the related_lead block.
 */
package com.garvivia.collector.model.leadDetailsResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {
    /**
     * Starts as an empty list and keeps that value unless setLead or deserialization replaces it.
     */
    ArrayList<LeadData> lead = new ArrayList<>();

    public ArrayList<LeadData> getLead() {
        return lead;
    }

    public void setLead(ArrayList<LeadData> lead) {
        this.lead = lead;
    }

    public Related_lead getRelated_lead() {
        return Related_leadObject;
    }

    public void setRelated_lead(Related_lead related_lead) {
        Related_leadObject = related_lead;
    }

    /**
     * Maps the JSON key "related_lead" onto this field, whose Java name differs.
     */
    @SerializedName("related_lead")
    Related_lead Related_leadObject;

}
