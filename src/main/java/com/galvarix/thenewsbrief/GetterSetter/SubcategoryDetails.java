/*
 * Carries one row of a subcategory post list: an int view type plus strings for the post id,
 * title, image URL, the id of the category it belongs to, the next-page URL and the last-page
 * value. Every field has a plain getter and setter with no checks.
 */
package com.galvarix.thenewsbrief.GetterSetter;

public class SubcategoryDetails {

    /**
     * Starts at 0 until set; as an int it is never null, unlike the string fields.
     */
    int subViewType;

    public int getSubViewType() {
        return subViewType;
    }

    public void setSubViewType(int subViewType) {
        this.subViewType = subViewType;
    }

    String subcategoryPostId;
    String subcategoryTitle;
    String subcategoryImageUrl;
    /**
     * Links the row back to its parent category by id, stored as a string and not checked against
     * any category.
     */
    String belongsCategoryId;
    String subcategoryNextPageUrl;
    String subcategoryLastPage;

    public String getSubcategoryPostId() {
        return subcategoryPostId;
    }

    public void setSubcategoryPostId(String subcategoryPostId) {
        this.subcategoryPostId = subcategoryPostId;
    }

    public String getSubcategoryTitle() {
        return subcategoryTitle;
    }

    public void setSubcategoryTitle(String subcategoryTitle) {
        this.subcategoryTitle = subcategoryTitle;
    }

    public String getSubcategoryImageUrl() {
        return subcategoryImageUrl;
    }

    public void setSubcategoryImageUrl(String subcategoryImageUrl) {
        this.subcategoryImageUrl = subcategoryImageUrl;
    }

    public String getBelongsCategoryId() {
        return belongsCategoryId;
    }

    public void setBelongsCategoryId(String belongsCategoryId) {
        this.belongsCategoryId = belongsCategoryId;
    }

    public String getSubcategoryNextPageUrl() {
        return subcategoryNextPageUrl;
    }

    public void setSubcategoryNextPageUrl(String subcategoryNextPageUrl) {
        this.subcategoryNextPageUrl = subcategoryNextPageUrl;
    }

    public String getSubcategoryLastPage() {
        return subcategoryLastPage;
    }

    public void setSubcategoryLastPage(String subcategoryLastPage) {
        this.subcategoryLastPage = subcategoryLastPage;
    }

}
