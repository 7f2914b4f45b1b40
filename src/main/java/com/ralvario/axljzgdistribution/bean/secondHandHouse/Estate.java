package com.ralvario.axljzgdistribution.bean.secondHandHouse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The estate a second-hand house belongs to; Serializable because SecondHandHouse holds one.
 */
public class Estate implements Serializable {
    @SerializedName("Name")
    private String mName;

    public String getName() {
        return mName;
    }
}
