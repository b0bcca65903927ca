package com.galvarix.thenewsbrief.GetterSetter;

/**
 * Holds the page token of the next video page; null on the last page.
 */
public class YouTubeNextPageUrl {
    String nextPageUrl;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }
}
