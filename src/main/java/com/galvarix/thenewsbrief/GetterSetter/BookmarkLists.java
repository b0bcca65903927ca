/*
 * Holds one bookmarked post as three strings (its post id, image URL and title), each read and
 * written through a plain getter and setter with no checks, so any of them may be null.
 */
package com.galvarix.thenewsbrief.GetterSetter;

public class BookmarkLists {
    private String bookmarkPostId;
    private String bookmarkImageurl;
    private String bookmarkTitle;

    public String getBookmarkPostId() {
        return bookmarkPostId;
    }

    public void setBookmarkPostId(String bookmarkPostId) {
        this.bookmarkPostId = bookmarkPostId;
    }

    public String getBookmarkImageurl() {
        return bookmarkImageurl;
    }

    public void setBookmarkImageurl(String bookmarkImageurl) {
        this.bookmarkImageurl = bookmarkImageurl;
    }

    public String getBookmarkTitle() {
        return bookmarkTitle;
    }

    public void setBookmarkTitle(String bookmarkTitle) {
        this.bookmarkTitle = bookmarkTitle;
    }
}
