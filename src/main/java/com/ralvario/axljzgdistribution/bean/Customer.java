/*
 * Holds a customer record, bound to capitalised JSON keys: name, phone, remarks, preferred estate,
 * add date, id and review status. It implements Serializable so an instance can be passed through
 * Java serialization. The nested CustomerStatus enum maps codes 0–6 to constants and Chinese
 * display labels.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Customer implements Serializable {

	@SerializedName("UserName")
	private String mUserName;
	@SerializedName("Telephone")
	private String mTelephone;
	/**
	 * This uses Customer's own CustomerStatus type. It is a different type from the same-named
	 * enums in CustomerDetails and CustomerListItem, even though the codes match.
	 */
	@SerializedName("Status")
	private CustomerStatus mStatus;

	@SerializedName("Remarks")
	private String mRemarks;
	@SerializedName("PreferEstate")
	private NewEstate mEstate;
	@SerializedName("Id")
	private int mId;
	@SerializedName("AddDate")
	private Date mAddDate;

	/**
	 * The codes 0–6 are the keys toString switches on, so adding a constant needs a matching case.
	 */
	public enum CustomerStatus {
		WaittingForExaming(0), Pass(1), NoPass(2), Deal(3), Cancel(4), Flow(5), Invalid(
				6);

		private int mCode;

		CustomerStatus(int code) {
			mCode = code;
		}

		/**
		 * The label is picked by mCode. All seven codes have a case, so the initial fallback
		 * string is never returned for an existing constant.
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

	public String getRemarks() {
		return mRemarks;
	}

	public void setRemarks(String mRemarks) {
		this.mRemarks = mRemarks;
	}

	public Date getAddDate() {
		return mAddDate;
	}

	public void setAddDate(Date mAddDate) {
		this.mAddDate = mAddDate;
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public CustomerStatus getStatus() {
		return mStatus;
	}

	public void setStatus(CustomerStatus mStatus) {
		this.mStatus = mStatus;
	}

	public NewEstate getEstate() {
		return mEstate;
	}

	public void setEstate(NewEstate mEstate) {
		this.mEstate = mEstate;
	}
}
