/*
 * Holds a single next-page URL string for the flash list, which stays null until its setter runs.
 */
package com.galvarix.thenewsbrief.GetterSetter;

public class FlashNextPageUrl {
    String flashNextPageUrl;

    public String getFlashNextPageUrl() {
        return flashNextPageUrl;
    }

    public void setFlashNextPageUrl(String flashNextPageUrl) {
        this.flashNextPageUrl = flashNextPageUrl;
    }
}
