/*
 * Holds an administrator's contact details and avatar, each bound by @SerializedName to a
 * capitalised JSON key, and exposes them through getters and setters.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

public class Administrator {

	@SerializedName("Telephone")
	private String mTelephone;
	@SerializedName("Email")
	private String mEmail;
	/**
	 * Gson reads this field only from the key exactly as spelled here, so the key must match that
	 * spelling character for character.
	 */
	@SerializedName("Deparment")
	private String mDepartment;
	@SerializedName("Nick")
	private String mNickName;
	@SerializedName("AvatarUrl")
	private String mAvatarUrl;

	public String getTelephone() {
		return mTelephone;
	}

	public void setTelephone(String mTelephone) {
		this.mTelephone = mTelephone;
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
	
	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getDepartment() {
		return mDepartment;
	}

	public void setDepartment(String mDepartment) {
		this.mDepartment = mDepartment;
	}
}
