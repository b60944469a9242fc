package com.garvivia.collector.model.leadDetailsResponse;

/**
 * A row of the details list. A title, label or value of "HIDE#FIELD" hides that view; showSpace
 * adds a gap after the row.
 */
public class DetailsDisplayData {
    private String label;
    private String value;
    private String title;
    private boolean showSpace;

    public String getLabel() { return this.label; }

    public String getValue() { return this.value; }

    public String getTitle() { return this.title; }

    public boolean isShowSpace() { return this.showSpace; }

    public void setLabel(String label) { this.label = label; }

    public void setValue(String value) { this.value = value; }

    public void setTitle(String title) { this.title = title; }

    public void setShowSpace(boolean showSpace) { this.showSpace = showSpace; }
}
