/*
 * Plain data holder for one flash news item, filled through setters.
 */
package com.galvarix.thenewsbrief.GetterSetter;

/**
 * One flash news post.
 */
public class FlashNews {
    String post_id;
    String title;
    /**
     * Written through its setter, but this class has no getter, so nothing here reads it back.
     */
    String category_id;
    String imageUrl;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
