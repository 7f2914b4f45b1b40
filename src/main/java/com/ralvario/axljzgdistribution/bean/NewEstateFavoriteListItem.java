/*
 * Holds one summary row for an estate (title, image, prices, district, estate name and score) as
 * Gson maps it from the JSON keys in its annotations. It computes nothing.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

public class NewEstateFavoriteListItem {
    @SerializedName("Id")
    private int mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("TitleImageUrl")
    private String mTitleImageUrl;
    /**
     * Price and AvgPrice are int here, so the JSON must give whole numbers. Copying NewEstate's
     * double AvgPrice in needs a cast that drops the fraction, so 12345.6 becomes 12345.
     */
    @SerializedName("Price")
    private int mPrice;
    /**
     * District is a text value here, not the numeric id NewEstate uses.
     */
    @SerializedName("District")
    private String mDistrict;
    @SerializedName("EstateName")
    private String mEstateName;
    @SerializedName("AvgPrice")
    private int mAvgPrice;
    @SerializedName("Score")
    private int mScore;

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

    public String getTitleImageUrl() {
        return mTitleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        mTitleImageUrl = titleImageUrl;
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

    public int getAvgPrice() {
        return mAvgPrice;
    }

    public void setAvgPrice(int avgPrice) {
        mAvgPrice = avgPrice;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }
}
