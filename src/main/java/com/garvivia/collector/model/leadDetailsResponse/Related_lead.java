/*
 * Gson model for the related_lead block. It holds a label, a data flag, grouped rows of related
 * lead data, a Meta object and a list of cancellation reasons.
 */
package com.garvivia.collector.model.leadDetailsResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Related_lead {
    @SerializedName("label")
    private String label;
    /**
     * Matched by field name and stays false when the key is absent.
     */
    private boolean related_data_flag;
    @SerializedName("related_lead_data")
    ArrayList<ArrayList<RelatedLeadData>> related_lead_data = new ArrayList<>();
    @SerializedName("meta")
    Meta MetaObject;

    @SerializedName("reasons")
    ArrayList<Reason> reasons = new ArrayList<>();

    public ArrayList<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(ArrayList<Reason> reasons) {
        this.reasons = reasons;
    }


    public ArrayList<ArrayList<RelatedLeadData>> getRelated_lead_data() {
        return related_lead_data;
    }

    public void setRelated_lead_data(ArrayList<ArrayList<RelatedLeadData>> related_lead_data) {
        this.related_lead_data = related_lead_data;
    }


    public String getLabel(){ return this.label; }

    public boolean getRelated_data_flag(){ return this.related_data_flag; }

    public Meta getMeta(){ return this.MetaObject; }

    public void setLabel(String label){ this.label = label; }

    public void setRelated_data_flag(boolean related_data_flag){ this.related_data_flag = related_data_flag; }

    public void setMeta(Meta meta){ this.MetaObject = meta; }

}
