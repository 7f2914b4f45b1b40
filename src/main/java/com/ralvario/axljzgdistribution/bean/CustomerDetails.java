/*
 * Holds the fuller view of one customer. Beyond the basics it carries the owning agent and
 * department names and a list of VisitRecord entries. Unlike Customer and CustomerListItem, it
 * stores the id as a String. It declares its own CustomerStatus enum with the same codes and
 * labels as the others, but as a separate type. Moving a status between these classes therefore
 * needs a conversion by code rather than a direct assignment.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class CustomerDetails {

	@SerializedName("UserName")
	private String mUserName;
	@SerializedName("Telephone")
	private String mTelephone;
	@SerializedName("Status")
	private CustomerStatus mStatus;
	@SerializedName("AddDate")
	private Date mAddDate;
	@SerializedName("PreferEstate")
	private NewEstate mEstate;
	@SerializedName("AxfcUser")
	private String mBelongsToAgent;
	@SerializedName("AxfcDepartment")
	private String mBelongsToDepartment;
	/**
	 * This list stays null when it has never been set.
	 */
	@SerializedName("VisitRecords")
	private ArrayList<VisitRecord> mVisitRecords;
	/**
	 * The id is a String here, while Customer and CustomerListItem use int, so comparing ids
	 * across them needs a conversion.
	 */
	@SerializedName("Id")
	private String mCustomerId;

	public enum CustomerStatus {
		WaittingForExaming(0), Pass(1), NoPass(2), Deal(3), Cancel(4), Flow(5), Invalid(
				6);

		private int mCode;

		CustomerStatus(int code) {
			mCode = code;
		}

		/**
		 * Each of the codes 0–6 has a case, so the fallback string set first is never returned for
		 * an existing constant.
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

		public int getCode() {
			return mCode;
		}

	}

	public String getCustomerId() {
		return mCustomerId;
	}

	public void setCustomerId(String mCustomerId) {
		this.mCustomerId = mCustomerId;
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

	public CustomerStatus getStatus() {
		return mStatus;
	}

	public void setStatus(CustomerStatus mStatus) {
		this.mStatus = mStatus;
	}

	public Date getAddDate() {
		return mAddDate;
	}

	public void setAddDate(Date mAddDate) {
		this.mAddDate = mAddDate;
	}

	public String getBelongsToAgent() {
		return mBelongsToAgent;
	}

	public void setBelongsToAgent(String mBelongsToAgent) {
		this.mBelongsToAgent = mBelongsToAgent;
	}

	public String getBelongsToDepartment() {
		return mBelongsToDepartment;
	}

	public void setBelongsToDepartment(String mBelongsToDepartment) {
		this.mBelongsToDepartment = mBelongsToDepartment;
	}

	/**
	 * The stored list itself is returned, not a copy, so a caller that adds or removes records
	 * changes this object. The setter that pairs with it is setVisitRecords.
	 */
	public ArrayList<VisitRecord> getmVisitRecords() {
		return mVisitRecords;
	}

	public void setVisitRecords(ArrayList<VisitRecord> mVisitRecords) {
		this.mVisitRecords = mVisitRecords;
	}

}
