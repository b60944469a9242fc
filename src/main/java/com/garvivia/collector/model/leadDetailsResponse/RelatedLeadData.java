package com.garvivia.collector.model.leadDetailsResponse;

/**
 * One label and value row of a related lead.
 */
public class RelatedLeadData {
    private String label;
    private String value;

    public String getLabel() { return this.label; }

    public String getValue() { return this.value; }
}
