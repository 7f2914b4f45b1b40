/*
 * Holds one customer entry (telephone, name, service id, estate, status, department, agent, date
 * added, address and source), all as text except the date. It has no Gson annotations and no
 * constructor arguments, so values are set one by one through the setters.
 */
package com.ralvario.axljzgdistribution.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 二手房分销客户列表项的实体
 */
public class SecondHandCustomerItem implements Serializable {

    private String mTelephone;
    private String mUserName;
    private String mServiceId;
    private String mEstateName;
    /**
     * Status is free text, so comparisons must match the exact string, and nothing restricts it to
     * a fixed set.
     */
    private String mStatus;
    private String mBelongsDepartment;
    /**
     * The spelling Belogns carries into the getter and setter names, so renaming one means
     * renaming all three.
     */
    private String mBelognsAgent;
    private Date mAddDate;
    private String mAddress;
    private String mFrom;

    public String getTelephone() {
        return mTelephone;
    }

    public void setTelephone(String telephone) {
        mTelephone = telephone;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public String getEstateName() {
        return mEstateName;
    }

    public void setEstateName(String estateName) {
        mEstateName = estateName;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getBelongsDepartment() {
        return mBelongsDepartment;
    }

    public void setBelongsDepartment(String belongsDepartment) {
        mBelongsDepartment = belongsDepartment;
    }

    public String getBelognsAgent() {
        return mBelognsAgent;
    }

    public void setBelognsAgent(String belognsAgent) {
        mBelognsAgent = belognsAgent;
    }

    public Date getAddDate() {
        return mAddDate;
    }

    public void setAddDate(Date addDate) {
        mAddDate = addDate;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }
}
