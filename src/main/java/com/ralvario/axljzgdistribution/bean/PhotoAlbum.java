package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A named album of an estate's photo urls; passed to GalleryActivity as a serialized extra.
 */
public class PhotoAlbum implements Serializable {
    @SerializedName("Name")
    private String mName;
    @SerializedName("Photos")
    private List<String> mPhotos;

    public String getName() {
        return mName;
    }

    public List<String> getPhotos() {
        return mPhotos;
    }
}
