/*
 * Holds one second-hand house listing as Gson reads it from JSON, with each field bound to a JSON
 * key by @SerializedName, and implements Serializable so Java serialization can carry it. Keys
 * missing from the JSON leave the Java defaults: 0 for ints, false for the favourite flag and null
 * for strings, lists, dates and the nested Estate and Agent objects. Apart from plain getters and
 * setters, the only computed value is getAvgPrice, which is derived from Price and HouseArea.
 */
package com.ralvario.axljzgdistribution.bean.secondHandHouse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SecondHandHouse implements Serializable {

    /**
     * Stays 0 when the JSON has no Id key, so callers cannot tell a missing id from an id of 0.
     */
    @SerializedName("Id")
    private int mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Thumb")
    private String mThumb;
    @SerializedName("NumberOfStories")
    private int mNumberOfStories;
    @SerializedName("Storey")
    private int mStorey;
    @SerializedName("HouseArea")
    private int mHouseArea;
    @SerializedName("NumberOfBedroom")
    private int mNumberOfBedroom;
    @SerializedName("NumberOfLivingRoom")
    private int mNumberOfLivingRoom;
    @SerializedName("NumberOfToliet")
    private int mNumberOfToliet;
    /**
     * The JSON key "Address" fills this field, which is read and written through getEstateName and
     * setEstateName; the class has no separate address field.
     */
    @SerializedName("Address")
    private String mEstateName;
    /**
     * Read through isMyFavorite; it is false both when the server sends false and when the key is
     * absent.
     */
    @SerializedName("MyFavorite")
    private boolean mIsMyFavorite;

    @SerializedName("BuildYear")
    private int mBuildYear;
    /**
     * getAvgPrice multiplies this by 10000 before dividing by HouseArea, so its unit carries into
     * the average.
     */
    @SerializedName("Price")
    private int mPrice;

    /**
     * Null when the JSON has no Thumbs key; setThumbs stores the passed list itself and getThumbs
     * returns that same reference.
     */
    @SerializedName("Thumbs")
    private List<String> mThumbs;

    /**
     * Nested object that Gson builds from the Estate JSON value; null when the key is absent.
     */
    @SerializedName("Estate")
    private Estate mEstate;

    /**
     * Nested object built from the Agent JSON value; null when the key is absent.
     */
    @SerializedName("Agent")
    private Agent mAgent;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getThumb() {
        return mThumb;
    }

    public void setThumb(String mThumb) {
        this.mThumb = mThumb;
    }

    public int getNumberOfStories() {
        return mNumberOfStories;
    }

    public void setNumberOfStories(int mNumberOfStories) {
        this.mNumberOfStories = mNumberOfStories;
    }

    public int getStorey() {
        return mStorey;
    }

    public void setStorey(int mStorey) {
        this.mStorey = mStorey;
    }

    public int getHouseArea() {
        return mHouseArea;
    }

    public void setHouseArea(int mHouseArea) {
        this.mHouseArea = mHouseArea;
    }

    public int getNumberOfBedroom() {
        return mNumberOfBedroom;
    }

    public void setNumberOfBedroom(int mNumberOfBedroom) {
        this.mNumberOfBedroom = mNumberOfBedroom;
    }

    public int getNumberOfLivingRoom() {
        return mNumberOfLivingRoom;
    }

    public void setNumberOfLivingRoom(int mNumberOfLivingRoom) {
        this.mNumberOfLivingRoom = mNumberOfLivingRoom;
    }

    public int getNumberOfToliet() {
        return mNumberOfToliet;
    }

    public void setNumberOfToliet(int mNumberOfToliet) {
        this.mNumberOfToliet = mNumberOfToliet;
    }

    public int getBuildYear() {
        return mBuildYear;
    }

    public void setBuildYear(int mBuildYear) {
        this.mBuildYear = mBuildYear;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int mPrice) {
        this.mPrice = mPrice;
    }


    public List<String> getThumbs() {
        return mThumbs;
    }

    public void setThumbs(List<String> mThumbs) {
        this.mThumbs = mThumbs;
    }

    public Estate getEstate() {
        return mEstate;
    }

    public void setEstate(Estate mEstate) {
        this.mEstate = mEstate;
    }

    public Agent getAgent() {
        return mAgent;
    }

    public void setAgent(Agent mAgent) {
        this.mAgent = mAgent;
    }

    /**
     * Integer arithmetic that truncates: price 150 and area 100 give 150 * 10000 / 100 = 15000. An
     * area of 0, including a missing HouseArea, gives 0, which the lists show as 售价待定. Prices
     * above 214748 overflow int before the division.
     */
    public int getAvgPrice(){
        // Checked first because integer division by zero would throw ArithmeticException.
        if (this.getHouseArea() == 0) {
            return 0;
        }
        return this.getPrice() * 10000/ this.getHouseArea();
    }

    public Date getAddDate() {
        return mAddDate;
    }

    public void setAddDate(Date mAddDate) {
        this.mAddDate = mAddDate;
    }

    /**
     * Gson turns the AddDate value into a Date using the date handling of whatever Gson instance
     * parses the listing.
     */
    @SerializedName("AddDate")
    private Date mAddDate;
    @SerializedName("District")
    private String mDistrict;

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    public boolean isMyFavorite() {
        return mIsMyFavorite;
    }

    public void setIsMyFavorite(boolean mIsMyFavorite) {
        this.mIsMyFavorite = mIsMyFavorite;
    }
    public String getEstateName() {
        return mEstateName;
    }

    public void setEstateName(String mEstateName) {
        this.mEstateName = mEstateName;
    }

    @SerializedName("Introduce")
    private String mIntroduce;
    @SerializedName("Toward")
    private String mToward;

    public String getIntroduce() {
        return mIntroduce;
    }

    public void setIntroduce(String mIntroduce) {
        this.mIntroduce = mIntroduce;
    }

    public String getToward() {
        return mToward;
    }

    public void setToward(String mToward) {
        this.mToward = mToward;
    }
}
