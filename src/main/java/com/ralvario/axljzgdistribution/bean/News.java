/*
 * Holds a news item's id, title, description, title thumb and content as plain fields with getters
 * and setters. Since the whole item travels by serialization, every field type must stay
 * Serializable.
 */
package com.ralvario.axljzgdistribution.bean;

import java.io.Serializable;

/**
 * One news item of the news service; passed to NewsDetailsActivity as a serialized extra.
 */
public class News implements Serializable {
    /**
     * Any field added here must itself be Serializable or be marked transient, or putting the item
     * into an extra fails at runtime.
     */
    private int mId;
    private String mTitle;
    private String mDescription;
    private String mTitleThumb;
    private String mContent;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getTitleThumb() {
        return mTitleThumb;
    }

    public void setTitleThumb(String titleThumb) {
        mTitleThumb = titleThumb;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
