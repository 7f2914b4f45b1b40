/*
 * Feeds a grid with one ImageView per photo path, loading each through the shared ImageLoader.
 * Positions map straight to indexes of the list passed in. The adapter keeps that list by
 * reference, so the caller must call notifyDataSetChanged after changing it.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The photos of one album, a cell each, for GalleryActivity's grid.
 */
public class GridGalleryAdapter extends BaseAdapter {
    private static final String TAG = "Grid_Gallery_Adapter";

    private Context mContext;
    private List<String> mPhotos;
    private DisplayImageOptions mOptions;

    public GridGalleryAdapter(Context context, List<String> photos) {
        mContext = context;
        mPhotos = photos;
        // Built once and shared by every cell: empty or failed urls show the noimage drawable, the
        // loading drawable shows while fetching, and results are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.noimage)
                .showImageOnLoading(R.mipmap.loadding)
                .showImageOnFail(R.mipmap.noimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the paths carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; the item layout's root must be an ImageView or these
        // casts fail.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.grid_gallery_item, parent, false);
        }
        // The photos are served from the host the estate list takes its pictures from.
        ImageLoader.getInstance().displayImage(UrlUtils.NewUrlStr(UrlUtils.getImageServer("http://www.estate-portal.example"), mPhotos.get(position)),
                imageView, mOptions);
        return imageView;
    }
}
