/*
 * Data holder for one search result, filled through setters; only the id, title and image can be
 * read back.
 */
package com.galvarix.thenewsbrief.GetterSetter;

/**
 * One search result, with the paging data of the page it came on.
 */
public class SearchItems {
    /**
     * Fields are package-private, so classes in this package can read them directly.
     */
    String postId;
    String postTitle;
    String categoryId;
    String postImage;
    /**
     * Each result carries its page's next-page URL and last-page marker, set on every item.
     */
    String searchNextPageUrl;
    String lastSearchPage;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public void setSearchNextPageUrl(String searchNextPageUrl) {
        this.searchNextPageUrl = searchNextPageUrl;
    }

    public void setLastSearchPage(String lastSearchPage) {
        this.lastSearchPage = lastSearchPage;
    }
}
