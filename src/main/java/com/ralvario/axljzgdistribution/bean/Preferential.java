package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The preferential terms an estate offers; Serializable because NewEstate holds one.
 */
public class Preferential implements Serializable {
    @SerializedName("Content")
    private String mContent;

    public String getContent() {
        return mContent;
    }
}
