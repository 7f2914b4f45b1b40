/*
 * Pairs an estate's name and id with the name and id of its district, as plain fields set through
 * setters. It has no @SerializedName bindings.
 */
package com.ralvario.axljzgdistribution.bean;

public class EstateAutoCompleteItem {

	/**
	 * Until their setters run, the names are null and the ids are 0.
	 */
	private String mEstateName;
	private int mEstateId;
	private String mDistrictName;
	private int mDistrictId;

	public int getDistrictId() {
		return mDistrictId;
	}

	public void setDistrictId(int mDistrictId) {
		this.mDistrictId = mDistrictId;
	}

	public String getEstateName() {
		return mEstateName;
	}

	public void setEstateName(String mEstateName) {
		this.mEstateName = mEstateName;
	}

	public int getEstateId() {
		return mEstateId;
	}

	public void setEstateId(int mEstateId) {
		this.mEstateId = mEstateId;
	}

	public String getDistrictName() {
		return mDistrictName;
	}

	public void setDistrictName(String mDistrictName) {
		this.mDistrictName = mDistrictName;
	}
}
