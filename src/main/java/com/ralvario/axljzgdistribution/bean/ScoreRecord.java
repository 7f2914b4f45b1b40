/*
 * Holds a score summary for one month and year together with a list of ScoreChangeItem entries, as
 * Gson maps them from JSON.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScoreRecord implements Serializable {
    private static final long serialVersionUID = -7060214044600464481L;
    /**
     * Month and year are plain ints stored as sent, with no range check.
     */
    @SerializedName("Month")
    private int mMonth;
    @SerializedName("Year")
    private int mYear;
    @SerializedName("Score")
    private int mScore;
    /**
     * Score and TotalScore are independent fields. Nothing here recomputes either from the change
     * list, so they can disagree with its sum.
     */
    @SerializedName("TotalScore")
    private int mTotalScore;
    @SerializedName("ScoreChangeList")
    private List<ScoreChangeItem> mScoreChangeList;

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }

    public List<ScoreChangeItem> getScoreChangeList() {
        return mScoreChangeList;
    }

    public void setScoreChangeList(List<ScoreChangeItem> scoreChangeList) {
        mScoreChangeList = scoreChangeList;
    }


}
