/*
 * Shows rental listings in a RecyclerView, one card per SecondHandHouse, and opens the rental
 * detail screen when a card is tapped. The constructor builds one shared set of image display
 * options and one fade animation. onCreateViewHolder inflates the row layout and wraps it in a
 * ViewHolder. onBindViewHolder fills that holder's text fields, starts the thumbnail loads and
 * attaches the click handler. The list is held by reference, so the caller keeps ownership of it
 * and must notify the adapter after changing it.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.SecondHandHouse;
import com.ralvario.axljzgdistribution.ui.RentHouseDetailsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class RentHouseListAdapter extends RecyclerView.Adapter<RentHouseListAdapter.ViewHolder> {
    private static final String TAG = "SecondHandListAdapter";
    /**
     * Public so the detail screen can read, under the same key, the serialized listing that is
     * passed when the user is not logged in.
     */
    public static final String SECOND_HAND_HOUSE_DETAILS = "com.ralvario.second_hand_house_details";
    private ArrayList<SecondHandHouse> mDataset;
    private FragmentManager mFragmentManager;
    private Activity mActivity;
    private Animation mAnimation;

    /**
     * Built once and shared by every bind: corners rounded with a radius of 20, RGB_565 bitmaps at
     * two bytes per pixel instead of four, memory and disk caching, and the loading image shown
     * for an empty URI.
     */
    DisplayImageOptions options;

    public RentHouseListAdapter(ArrayList<SecondHandHouse> myDataset, FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
        mActivity = activity;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.loadding)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loaded once and reused by every row whose thumbnail finishes loading, so all rows share
        // this one Animation object.
        mAnimation = AnimationUtils.loadAnimation(mActivity,R.anim.alpha);
    }

    /**
     * Looks up the row's child views once when the holder is created, so each later bind only sets
     * their contents; mView keeps the row root so the click listener can be attached to the whole
     * card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mSecondHandTitleTextView;
        public ImageView mTitleImage;
        public TextView mInfoTextView;
        public TextView mEstateNameTextView;
        public TextView mPriceTextView;

        public View mView;

        public ViewHolder(View v) {
            super(v);
            if (mView == null) {
                mSecondHandTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
                mTitleImage = (ImageView) v.findViewById(R.id.titleImageView);
                mInfoTextView = (TextView) v.findViewById(R.id.infoTextView);
                mEstateNameTextView = (TextView) v.findViewById(R.id.estateNameTextView);
                mPriceTextView = (TextView) v.findViewById(R.id.priceTextView);

                mView = v;
            }
        }
    }

    @Override
    public RentHouseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_hand_house_list_item, parent, false);
        // create ViewHolder
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // RecyclerView passes a position from 0 to getItemCount()-1, so the list must not change
        // size without the adapter being notified.
        final SecondHandHouse house = mDataset.get(position);

        holder.mSecondHandTitleTextView.setText(house.getTitle());
        // The price is shown as a monthly rent; for example, a price of 2500 becomes "2500元/月".
        holder.mPriceTextView.setText(house.getPrice()+"元/月");
        // Example: an area of 89 with 2 bedrooms and 1 living room gives "89㎡|2室1厅".
        holder.mInfoTextView.setText(house.getHouseArea()+"㎡"+"|"+house.getNumberOfBedroom()+"室"+house.getNumberOfLivingRoom()+"厅");
        // The district is wrapped in brackets ahead of the estate name. getEstate() must not be
        // null, because getName() is called on its result directly.
        holder.mEstateNameTextView.setText("["+house.getDistrict()+"]"+house.getEstate().getName());

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Loads the agent's thumbnail into the same ImageView that the house thumbnail load below
        // also targets.
        imageLoader.displayImage(house.getAgent().getThumb(), holder.mTitleImage, options);

        // The listener shows the loading image when the load starts and again if it fails, and
        // fades the image in when it succeeds; a cancelled load changes nothing.
        imageLoader.displayImage(house.getThumb(), holder.mTitleImage, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.d(TAG, "load error :" + s);
                ((ImageView) view).setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
               view.startAnimation(mAnimation);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        // A new listener replaces the one left on this recycled holder, and it captures the final
        // house, so a tap always opens the listing the row shows now.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the NetworkBench tracing agent before the detail screen is
                // started.
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity,RentHouseDetailsActivity.class);
                // Logged-in users pass only the id under "com.ralvario.rent_house_id". Otherwise the
                // whole listing is serialized under SECOND_HAND_HOUSE_DETAILS, so the detail
                // screen must handle either extra.
                if(((AppContext)(mActivity.getApplicationContext())).getHasLogined()){
                    Bundle bundle = new Bundle();
                    bundle.putInt("com.ralvario.rent_house_id",house.getId());
                    intent.putExtras(bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SECOND_HAND_HOUSE_DETAILS,house);
                    intent.putExtras(bundle);
                }

                mActivity.startActivity(intent);
            }
        });
    }


    /**
     * Reads the size of the caller's list directly, so it reflects any change made to that list.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
