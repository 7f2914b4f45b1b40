/*
 * Shows the photos of one album in a grid. The album arrives as a Serializable Intent extra, its
 * name becomes the screen title, and its photos are handed to GridGalleryAdapter.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.widget.GridView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.GridGalleryAdapter;
import com.ralvario.axljzgdistribution.bean.PhotoAlbum;

public class GalleryActivity extends BaseActivity {
    private static final String TAG = "Gallery_Activity";
    private GridView mGalleryGrid;
    private PhotoAlbum mPhotoAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mGalleryGrid = (GridView) findViewById(R.id.gallery_grid);
        // The starting Intent must carry a PhotoAlbum under this key, because getName is called on
        // it next without a null check.
        mPhotoAlbum = (PhotoAlbum) getIntent().getSerializableExtra("com.ralvario.serializ.key.photo_album_key");
        setTitle(mPhotoAlbum.getName());
        mGalleryGrid.setAdapter(new GridGalleryAdapter(GalleryActivity.this, mPhotoAlbum.getPhotos()));
    }
}
