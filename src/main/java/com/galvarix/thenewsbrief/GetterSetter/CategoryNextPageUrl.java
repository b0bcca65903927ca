/*
 * Holds a single next-page URL string for a category list; it stays null until the setter runs.
 */
package com.galvarix.thenewsbrief.GetterSetter;

public class CategoryNextPageUrl {
    String nextPageUrl;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

}
