/*
 * Shows the user's favourite second-hand houses, one card per SecondHandHouseFavoriteListItem,
 * reusing the second-hand listing row layout. A tap opens the sale detail screen with the house
 * id. The constructor builds one shared set of image options and one fade animation.
 * onBindViewHolder fills the title, price, room counts and estate, loads the title image through a
 * listener that sets the loading image and fades in, and attaches the click handler.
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

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.SecondHandHouseFavoriteListItem;
import com.ralvario.axljzgdistribution.ui.SecondHandHouseDetailsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SecondHandHouseFavoriteListAdapter extends RecyclerView.Adapter<SecondHandHouseFavoriteListAdapter.ViewHolder> {
    private static final String TAG = "SecondHandListAdapter";
    /**
     * Public so the detail activity can read the id that onClick stores under this same key.
     */
    public static final String SECOND_HAND_HOUSE_ID = "com.ralvario.second_hand_house_id";
    private ArrayList<SecondHandHouseFavoriteListItem> mDataset;
    private FragmentManager mFragmentManager;
    private Activity mActivity;
    private Animation mAnimation;

    /**
     * Shared by every bind: corners rounded with a radius of 20, RGB_565 bitmaps, memory and disk
     * caching, and the loading image shown for an empty URI.
     */
    DisplayImageOptions options;

    public SecondHandHouseFavoriteListAdapter(ArrayList<SecondHandHouseFavoriteListItem> myDataset, FragmentManager fragmentManager, Activity activity) {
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
        // Loaded once; every row whose image finishes loading starts this same Animation instance.
        mAnimation = AnimationUtils.loadAnimation(mActivity,R.anim.alpha);
    }

    /**
     * Looks up the row's child views once per holder, so each bind only sets their contents.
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
    public SecondHandHouseFavoriteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_hand_house_list_item, parent, false);
        // create ViewHolder
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position is within 0 to getItemCount()-1, so the list must not change size without
        // the adapter being notified.
        final SecondHandHouseFavoriteListItem house = mDataset.get(position);

        holder.mSecondHandTitleTextView.setText(house.getTitle());
        // A price of 0 is shown as "待定" instead of a number. Any other price is shown in units of
        // 万; for example, 120 becomes "120万".
        if(house.getPrice() == 0){
            holder.mPriceTextView.setText("待定");
        }else holder.mPriceTextView.setText(house.getPrice()+"万");
        // Only the room counts are shown here, with no area; for example, 3 bedrooms and 2 living
        // rooms give "3室2厅".
        holder.mInfoTextView.setText(house.getBedroomCount()+"室"+house.getLivingRoomCount()+"厅");
        // The district is wrapped in brackets ahead of the estate name, which is read directly as
        // a string from the item.
        holder.mEstateNameTextView.setText("["+house.getDistrict()+"]"+house.getEstateName());

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Only one load is started, for the title image URL. The loading image is shown when it
        // starts and again if it fails, and the image fades in when it completes; a cancelled load
        // changes nothing.
        imageLoader.displayImage(house.getTitleImageUrl(), holder.mTitleImage, options, new ImageLoadingListener() {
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
        // house shown in the row now.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity,SecondHandHouseDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Only the id is passed, whether or not the user is logged in, so the detail
                // screen must work from the id alone.
                bundle.putInt(SECOND_HAND_HOUSE_ID,house.getId());

                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
    }


    /**
     * Reads the size of the caller's list directly.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
