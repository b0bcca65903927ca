/*
 * Fixed id and title pair for one subcategory.
 */
package com.galvarix.thenewsbrief.GetterSetter;

/**
 * One subcategory of a main category.
 */
public class Subcategory {
    private final String subcategoryId;
    private final String subcategoryTitle;

    /**
     * No equals or hashCode is defined, so list lookups only match the same instance.
     */
    public Subcategory(String subcategoryId, String subcategoryTitle) {
        this.subcategoryId = subcategoryId;
        this.subcategoryTitle = subcategoryTitle;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public String getSubcategoryTitle() {
        return subcategoryTitle;
    }
}
