/*
 * Holds one visit record (id, two dates and text content) as Gson maps it from the JSON keys in
 * its annotations.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class VisitRecord {
    @SerializedName("Id")
    private int mId;
    /**
     * AddDate and RecordDate are kept apart and never compared here, so nothing requires one to
     * come before the other.
     */
    @SerializedName("AddDate")
    private Date mAddDate;
    @SerializedName("RecordDate")
    private Date mRecordDate;
    @SerializedName("Content")
    private String mContent;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public Date getAddDate() {
        return mAddDate;
    }

    public void setAddDate(Date addDate) {
        mAddDate = addDate;
    }

    public Date getRecordDate() {
        return mRecordDate;
    }

    public void setRecordDate(Date recordDate) {
        mRecordDate = recordDate;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
