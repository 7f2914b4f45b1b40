/*
 * Holds a house manager's id, phone, nickname, avatar URL and new-estate count, each bound to a
 * capitalised JSON key. It implements Serializable with a fixed version id, so it can be passed
 * through Java serialization.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HouseManager implements Serializable{

	/**
	 * Keeping this value fixed lets data written by Java serialization before a compatible field
	 * change still be read back. Changing it makes earlier serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7060212844600464481L;
	@SerializedName("Id")
	private int mId;
	@SerializedName("Telephone")
	private String mTelephone;
	@SerializedName("Nick")
	private String mNickName;
	@SerializedName("AvatarUrl")
	private String mAvatarUrl;
	/**
	 * This is a plain int that defaults to 0 when it is never set.
	 */
	@SerializedName("NewEstateCount")
	private int mNewEstateCount;

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public String getTelephone() {
		return mTelephone;
	}

	public void setTelephone(String mTelephone) {
		this.mTelephone = mTelephone;
	}

	public int getNewEstateCount() {
		return mNewEstateCount;
	}

	public void setNewEstateCount(int mNewEstateCount) {
		this.mNewEstateCount = mNewEstateCount;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getAvatarUrl() {
		return mAvatarUrl;
	}

	public void setAvatarUrl(String mAvatarUrl) {
		this.mAvatarUrl = mAvatarUrl;
	}
}
