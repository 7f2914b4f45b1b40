/*
 * Holds one request row (id, agent name, request date, integer state and score) as Gson maps it
 * from JSON.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Any change to its
 * members then breaks reading older serialized copies.
 */
public class ScoreChangeToMoneyListItem implements Serializable {
    @SerializedName("Id")
    private int mId;
    @SerializedName("AgentName")
    private String mAgentName;
    /**
     * Kept as raw text rather than a Date, so it is never parsed here and callers must handle its
     * format.
     */
    @SerializedName("RequestDate")
    private String mRequestDate;
    @SerializedName("State")
    private int mState;
    @SerializedName("Score")
    private int mScore;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getAgentName() {
        return mAgentName;
    }

    public void setAgentName(String agentName) {
        mAgentName = agentName;
    }

    public String getRequestDate() {
        return mRequestDate;
    }

    public void setRequestDate(String requestDate) {
        mRequestDate = requestDate;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }
}
