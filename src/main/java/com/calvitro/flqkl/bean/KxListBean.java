/*
 * Holds one news-flash item. It is Serializable so KxInfoActivity can read it from an intent
 * extra.
 */
package com.calvitro.flqkl.bean;

import java.io.Serializable;

public class KxListBean implements Serializable {
    /**
     * Kept as text; KxInfoActivity shows it without any formatting.
     */
    private String published_at;
    private String title;
    private String thumbnail;
    private String content;

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
