/*
 * Holds one row of a customer list. It keeps only the name, id, phone, preferred estate's name as
 * plain text, add date and status, each bound to a capitalised JSON key. The nested CustomerStatus
 * enum repeats the 0–6 codes and labels used by Customer and CustomerDetails, but it is its own
 * type.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CustomerListItem {

    @SerializedName("UserName")
    private String mUserName;
    @SerializedName("Id")
    private int mId;
    @SerializedName("Telephone")
    private String mTelephone;
    /**
     * Only the estate's name is kept here as a String, where Customer holds the whole NewEstate
     * object.
     */
    @SerializedName("EstateName")
    private String mEstateName;
    @SerializedName("AddDate")
    private Date mAddDate;
    @SerializedName("Status")
    private CustomerStatus mStatus;

    /**
     * The codes must stay aligned with the other CustomerStatus enums, because the same numbers
     * carry the same labels across all three classes.
     */
    public enum CustomerStatus {
        WaittingForExaming(0), Pass(1), NoPass(2), Deal(3), Cancel(4), Flow(5), Invalid(6);

        private int mCode;

        CustomerStatus(int code) {
            mCode = code;
        }

        /**
         * Picks the label by code. For example, Deal has code 3 and gets the case 3 label. Every
         * constant is covered, so the fallback is never returned for an existing constant.
         */
        @Override
        public String toString() {
            String s = "新状态，你没见过喵~~~";
            switch (mCode) {
                case 0:
                    s = "等待审核";
                    break;
                case 1:
                    s = "审核通过";
                    break;
                case 2:
                    s = "审核不通过";
                    break;
                case 3:
                    s = "成交";
                    break;
                case 4:
                    s = "取消订单";
                    break;
                case 5:
                    s = "流单";
                    break;
                case 6:
                    s = "非法";
                    break;
            }
            return s;
        }

        /**
         * Returns the number behind the constant, the value shared with the other classes' status
         * enums.
         */
        public int getCode() {
            return mCode;
        }

    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public void setTelephone(String mTelephone) {
        this.mTelephone = mTelephone;
    }

    public String getEstateName() {
        return mEstateName;
    }

    public void setEstateName(String mEstateName) {
        this.mEstateName = mEstateName;
    }

    public Date getAddDate() {
        return mAddDate;
    }

    public void setAddDate(Date mAddDate) {
        this.mAddDate = mAddDate;
    }

    public CustomerStatus getStatus() {
        return mStatus;
    }

    public void setStatus(CustomerStatus mStatus) {
        this.mStatus = mStatus;
    }
}
