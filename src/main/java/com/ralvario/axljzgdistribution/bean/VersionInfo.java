/*
 * Carries a version's description, code and download address, set once by the constructor. With no
 * setters, the values stay fixed for the object's life.
 */
package com.ralvario.axljzgdistribution.bean;

public class VersionInfo {
    private String description;
    private int versionCode;
    private String downloadAddress;

    public VersionInfo(String description, int versionCode, String downloadAddress) {
        this.description = description;
        this.versionCode = versionCode;
        this.downloadAddress = downloadAddress;
    }

    public String getDescription() {
        return description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }
}
