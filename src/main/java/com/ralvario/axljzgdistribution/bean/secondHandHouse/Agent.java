package com.ralvario.axljzgdistribution.bean.secondHandHouse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The agent who lists a second-hand house; Serializable because SecondHandHouse holds one.
 */
public class Agent implements Serializable {
    @SerializedName("Thumb")
    private String mThumb;

    public String getThumb() {
        return mThumb;
    }
}
