/*
 * Describes one room layout (room counts, area, image link and text) as Gson fills it from the
 * JSON keys in its annotations. NewEstate holds a list of these.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomLayout implements Serializable {
    /**
     * This id differs from those of the other beans, and changing it makes data serialized earlier
     * fail to read back.
     */
    private static final long serialVersionUID = -7060213044600464481L;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("LivingRoomCount")
    private int mLivingRoomCount;
    /**
     * The key keeps the spelling TolietCount and must match the server's key letter for letter,
     * otherwise the count stays 0.
     */
    @SerializedName("TolietCount")
    private int mTolietCount;
    @SerializedName("BedroomCount")
    private int mBedroomCount;
    @SerializedName("Area")
    private int mArea;
    /**
     * The link is held as received and is not checked for format here.
     */
    @SerializedName("ImageUrl")
    private String mImageUrl;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public int getLivingRoomCount() {
        return mLivingRoomCount;
    }

    public void setLivingRoomCount(int livingRoomCount) {
        mLivingRoomCount = livingRoomCount;
    }

    public int getTolietCount() {
        return mTolietCount;
    }

    public void setTolietCount(int tolietCount) {
        mTolietCount = tolietCount;
    }

    public int getBedroomCount() {
        return mBedroomCount;
    }

    public void setBedroomCount(int bedroomCount) {
        mBedroomCount = bedroomCount;
    }

    public int getArea() {
        return mArea;
    }

    public void setArea(int area) {
        mArea = area;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
