/*
 * Holds a single next-page URL string for a subcategory list; it stays null until set.
 */
package com.galvarix.thenewsbrief.GetterSetter;

public class SubcategoryNextPageUrl {
    String nextPageUrl;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }
}
