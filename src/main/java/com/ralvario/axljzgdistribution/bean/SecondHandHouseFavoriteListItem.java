/*
 * Holds one listing row (id, title, price, district name, estate name, room counts and title
 * image) as Gson maps it from JSON. RentHouseFavoriteListItem extends it without adding members,
 * so its rows use these same keys and fields.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

public class SecondHandHouseFavoriteListItem {
    @SerializedName("Id")
    private int mId;
    @SerializedName("Title")
    private String mTitle;
    /**
     * Price is an int, so the JSON must carry a whole number; any unit or scaling is left to
     * callers.
     */
    @SerializedName("Price")
    private int mPrice;
    @SerializedName("District")
    private String mDistrict;
    @SerializedName("EstateName")
    private String mEstateName;
    /**
     * Counts come as three separate ints, each 0 when its key is missing. A missing TolietCount
     * therefore looks the same as a count of zero.
     */
    @SerializedName("BedroomCount")
    private int mBedroomCount;
    @SerializedName("LivingRoomCount")
    private int mLivingRoomCount;
    @SerializedName("TolietCount")
    private int mTolietCount;
    @SerializedName("TitleImageUrl")
    private String mTitleImageUrl;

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

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getEstateName() {
        return mEstateName;
    }

    public void setEstateName(String estateName) {
        mEstateName = estateName;
    }

    public int getBedroomCount() {
        return mBedroomCount;
    }

    public void setBedroomCount(int bedroomCount) {
        mBedroomCount = bedroomCount;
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

    public String getTitleImageUrl() {
        return mTitleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        mTitleImageUrl = titleImageUrl;
    }
}
