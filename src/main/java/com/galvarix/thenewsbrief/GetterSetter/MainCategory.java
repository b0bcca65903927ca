/*
 * Fixed id and title for one category, plus a growable list of its subcategories.
 */
package com.galvarix.thenewsbrief.GetterSetter;

import java.util.ArrayList;

/**
 * One main category of the news API, with the subcategories listed under it.
 */
public class MainCategory {
    private final String categoryId;
    private final String categoryTitle;
    private final ArrayList<Subcategory> subcategories = new ArrayList<>();

    public MainCategory(String categoryId, String categoryTitle) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    /**
     * Returns the field itself, so Splash appends each parsed subcategory through it.
     */
    public ArrayList<Subcategory> getSubcategories() {
        return subcategories;
    }
}
