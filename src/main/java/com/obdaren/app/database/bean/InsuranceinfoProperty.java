/*
 * Holds one row with a Long key and two text values. All three fields are nullable object types.
 * The full constructor sets them together, while the empty one leaves each null until its setter
 * runs.
 */
package com.obdaren.app.database.bean;

/**
 * One group of insurance properties (table insuranceinfo_property).
 */
public class InsuranceinfoProperty {

    private Long propertyId;
    private String content;
    private String propertyContent;

    /**
     * Stores the three values in the same order as the fields; the two Strings share one type, so
     * swapping them at a call site still compiles.
     */
    public InsuranceinfoProperty(Long propertyId, String content, String propertyContent) {
        this.propertyId = propertyId;
        this.content = content;
        this.propertyContent = propertyContent;
    }

    public InsuranceinfoProperty() {
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPropertyContent() {
        return propertyContent;
    }

    public void setPropertyContent(String propertyContent) {
        this.propertyContent = propertyContent;
    }
}
