package com.garvivia.collector.model.leadDetailsResponse;

/**
 * One label and value row of the lead itself ("lead" in the details response).
 */
public class LeadData extends RelatedLeadData {
}
