/*
 * Carries one row of a category post list: an int view type plus the post's title, image URL, id,
 * next-page URL and last-page value, all as strings. The string fields are public and also have
 * setters, so they can be changed either way with no checks.
 */
package com.galvarix.thenewsbrief.GetterSetter;

public class MainCategoryDetails {

    /**
     * Starts at 0 until set, and as an int it can never be null, unlike the string fields.
     */
    int view_type;

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public String categoryPostTitle;

    public String getCategoryPostTitle() {
        return categoryPostTitle;
    }

    public void setCategoryPostTitle(String categoryPostTitle) {
        this.categoryPostTitle = categoryPostTitle;
    }


    public String categoryImageUrl;

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    public String categoryPostId;

    public String getCategoryPostId() {
        return categoryPostId;
    }

    public void setCategoryPostId(String categoryPostId) {
        this.categoryPostId = categoryPostId;
    }

    public String categoryNextPageUrl;

    public String getCategoryNextPageUrl() {
        return categoryNextPageUrl;
    }

    public void setCategoryNextPageUrl(String categoryNextPageUrl) {
        this.categoryNextPageUrl = categoryNextPageUrl;
    }

    public String categoryLastPage;

    public String getCategoryLastPage() {
        return categoryLastPage;
    }

    public void setCategoryLastPage(String categoryLastPage) {
        this.categoryLastPage = categoryLastPage;
    }

    /**
     * Uses the inherited hash unchanged, so two rows with equal field values do not hash alike.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
