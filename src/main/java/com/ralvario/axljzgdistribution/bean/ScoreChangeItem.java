/*
 * Records one score change (its date, an integer event code and the amount) as Gson maps it from
 * JSON. ScoreRecord holds a list of these.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ScoreChangeItem implements Serializable {
    private static final long serialVersionUID = -7060214046600464481L;
    @SerializedName("Date")
    private Date mScoreChangeDate;
    @SerializedName("Event")
    private int mScoreChangeEventCode;
    /**
     * A plain signed int; nothing limits its sign or checks it against the totals held in
     * ScoreRecord.
     */
    @SerializedName("ScoreChange")
    private int mScoreChange;

    public int getScoreChange() {
        return mScoreChange;
    }

    public void setScoreChange(int scoreChange) {
        mScoreChange = scoreChange;
    }

    public int getScoreChangeEventCode() {
        return mScoreChangeEventCode;
    }

    public void setScoreChangeEventCode(int scoreChangeEventCode) {
        mScoreChangeEventCode = scoreChangeEventCode;
    }

    public Date getScoreChangeDate() {
        return mScoreChangeDate;
    }

    public void setScoreChangeDate(Date scoreChangeDate) {
        mScoreChangeDate = scoreChangeDate;
    }
}
