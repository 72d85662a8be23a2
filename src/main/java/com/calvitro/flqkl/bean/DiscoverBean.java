/*
 * Holds one discover article. It is Serializable so DiscoverDetailsActivity can receive the whole
 * object as an intent extra.
 */
package com.calvitro.flqkl.bean;

import java.io.Serializable;

public class DiscoverBean implements Serializable {
    private String title;
    /**
     * Numeric category; DiscoverDetailsActivity shows only categoryName.
     */
    private int categoryCode;
    private String categoryName;
    /**
     * Image address; when it is null or empty, the details screen hides the image view.
     */
    private String cover;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
