/*
 * Holds one estate listing (location, areas, prices, dates, publisher, room layouts and albums) as
 * Gson fills it from JSON, binding each field to the key named in its @SerializedName. The class
 * can also be written with Java serialization. The region appears twice, as numeric ids and as
 * names, and nothing here keeps the two in step. Room layouts start as an empty list that
 * addRoomLayout appends to and setRoomLayouts replaces, while albums stay null until set.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewEstate implements Serializable {
    /**
     * A fixed id keeps data serialized earlier readable after compatible changes to the class.
     * Without it, Java would derive an id from the class shape, and any added member would break
     * loading.
     */
    private static final long serialVersionUID = -7060212644600464481L;
    @SerializedName("Id")
    private int mId;
    /**
     * Ids and names for province, city and district arrive as separate keys. Setting an id alone
     * leaves the old name in place.
     */
    @SerializedName("Province")
    private int mProvinceId;
    @SerializedName("ProvinceName")
    private String mProvinceName;
    @SerializedName("City")
    private int mCityId;
    @SerializedName("CityName")
    private String mCityName;
    @SerializedName("District")
    private int mDistrict;
    @SerializedName("DistrictName")
    private String mDistrictName;
    @SerializedName("Location")
    private String mLocation;
    /**
     * Stored as float, whose 24-bit mantissa gives a step of 2^-17 (about 0.0000076 degrees) for
     * values between 64 and 128. A longitude such as 116.3971234 is rounded to the nearest such
     * step.
     */
    @SerializedName("Lng")
    private float mLng;
    @SerializedName("Lat")
    private float mLat;
    /**
     * Both bounds are kept as sent, and nothing checks that mMinArea does not exceed mMaxArea.
     */
    @SerializedName("MinArea")
    private int mMinArea;
    @SerializedName("MaxArea")
    private int mMaxArea;
    @SerializedName("AddDate")
    private Date mAddDate;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("TitleImageUrl")
    private String mTitleImageUrl;
    @SerializedName("Traffic")
    private String mTraffic;
    @SerializedName("Education")
    private String mEducation;
    @SerializedName("Hospital")
    private String mHospital;
    @SerializedName("Dining")
    private String mDining;
    @SerializedName("Publisher")
    private HouseManager mPublisher;
    /**
     * The list is created empty with the object, so addRoomLayout works on a new instance with no
     * prior setRoomLayouts call. A RoomLayouts key in the JSON replaces this list.
     */
    @SerializedName("RoomLayouts")
    private List<RoomLayout> mRoomLayouts = new ArrayList<>();
    @SerializedName("Score")
    private int mScore;
    /**
     * A double here, while NewEstateFavoriteListItem carries an int AvgPrice.
     */
    @SerializedName("AvgPrice")
    private double mAvgPrice;
    @SerializedName("Type")
    private EstateType mType;
    /**
     * There is no initializer, so this is null until Gson or setAlbums assigns it, and callers
     * must check for null before iterating.
     */
    @SerializedName("PhotoAlbums")
    private List<PhotoAlbum> mAlbums;
    @SerializedName("Preferential")
    private Preferential mPreferential;
    @SerializedName("Address")
    private String mAddress;
    @SerializedName("Developer")
    private String mDeveloper;
    @SerializedName("StartSellDate")
    private Date mStartSellDate;
    @SerializedName("LiveInDate")
    private Date mLiveInDate;
    @SerializedName("SellAddress")
    private String mSellAddress;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("MyFavorite")
    private boolean mMyFavorite;

    public Preferential getPreferential() {
        return mPreferential;
    }

    public void setPreferential(Preferential preferential) {
        mPreferential = preferential;
    }

    public EstateType getType() {
        return mType;
    }

    public void setType(EstateType type) {
        mType = type;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public double getAvgPrice() {
        return mAvgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        mAvgPrice = avgPrice;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getProvinceId() {
        return mProvinceId;
    }

    public void setProvinceId(int provinceId) {
        mProvinceId = provinceId;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public float getLng() {
        return mLng;
    }

    public void setLng(float lng) {
        mLng = lng;
    }

    public float getLat() {
        return mLat;
    }

    public void setLat(float lat) {
        mLat = lat;
    }

    public int getMinArea() {
        return mMinArea;
    }

    public void setMinArea(int minArea) {
        mMinArea = minArea;
    }

    public int getMaxArea() {
        return mMaxArea;
    }

    public void setMaxArea(int maxArea) {
        mMaxArea = maxArea;
    }

    public Date getAddDate() {
        return mAddDate;
    }

    public void setAddDate(Date addDate) {
        mAddDate = addDate;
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

    public String getTraffic() {
        return mTraffic;
    }

    public void setTraffic(String traffic) {
        mTraffic = traffic;
    }

    public String getEducation() {
        return mEducation;
    }

    public void setEducation(String education) {
        mEducation = education;
    }

    public String getHospital() {
        return mHospital;
    }

    public void setHospital(String hospital) {
        mHospital = hospital;
    }

    public String getDining() {
        return mDining;
    }

    public void setDining(String dining) {
        mDining = dining;
    }


    public int getCityId() {
        return mCityId;
    }

    public void setCityId(int cityId) {
        mCityId = cityId;
    }

    public HouseManager getPublisher() {
        return mPublisher;
    }

    public void setPublisher(HouseManager publisher) {
        mPublisher = publisher;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through the result show up in this
     * object.
     */
    public List<RoomLayout> getRoomLayouts() {
        return mRoomLayouts;
    }

    /**
     * Keeps the caller's list by reference. Passing null makes a later addRoomLayout throw
     * NullPointerException.
     */
    public void setRoomLayouts(List<RoomLayout> roomLayouts) {
        mRoomLayouts = roomLayouts;
    }

    public List<PhotoAlbum> getAlbums() {
        return mAlbums;
    }

    public void setAlbums(List<PhotoAlbum> albums) {
        mAlbums = albums;
    }

    /**
     * Appends to whichever list is held at the time, so a list handed in through setRoomLayouts
     * grows too.
     */
    public void addRoomLayout(RoomLayout roomLayout) {
        mRoomLayouts.add(roomLayout);
    }

    public int getDistrict() {
        return mDistrict;
    }

    public void setDistrict(int district) {
        mDistrict = district;
    }

    public String getDistrictName() {
        return mDistrictName;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setDistrictName(String districtName) {
        mDistrictName = districtName;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getDeveloper() {
        return mDeveloper;
    }

    public void setDeveloper(String developer) {
        mDeveloper = developer;
    }

    public Date getStartSellDate() {
        return mStartSellDate;
    }

    public void setStartSellDate(Date startSellDate) {
        mStartSellDate = startSellDate;
    }

    public Date getLiveInDate() {
        return mLiveInDate;
    }

    public void setLiveInDate(Date liveInDate) {
        mLiveInDate = liveInDate;
    }

    public String getSellAddress() {
        return mSellAddress;
    }

    public void setSellAddress(String sellAddress) {
        mSellAddress = sellAddress;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public boolean isMyFavorite() {
        return mMyFavorite;
    }

    public void setMyFavorite(boolean myFavorite) {
        mMyFavorite = myFavorite;
    }

    /**
     * Each constant carries the code from its declaration, 1 to 4 in order, which is separate from
     * ordinal(). For the second constant, getCode() is 2 while ordinal() is 1.
     */
    public enum EstateType {
        普通住宅公寓(1),
        酒店式公寓(2),
        小型公寓(3),
        别墅(4);

        private int mCode;

        EstateType(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Each constant is one shared instance, so this changes the code for every holder of that
         * constant. Java serialization writes enums by name only, so the change is not carried in
         * serialized data.
         */
        public void setCode(int code) {
            mCode = code;
        }
    }
}
