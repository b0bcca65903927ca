package com.galvarix.thenewsbrief.GetterSetter;

/**
 * Holds the page token of the next video page, the way CategoryNextPageUrl holds a next-page URL;
 * null on the last page.
 */
public class YouTubeNextPageUrl extends CategoryNextPageUrl {
}
