/*
 * Shows rental listings from RentHouseFavoriteListItem rows, each with title, monthly rent, room
 * layout, district and estate name, and a rounded title image. A tap opens the rental details
 * screen. Rows reuse the second_hand_house_list_item layout. The image listener puts in a
 * placeholder when loading starts and when it fails, and it plays the alpha animation when an
 * image arrives. A tap passes the listing's id in a Bundle.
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
import com.ralvario.axljzgdistribution.bean.RentHouseFavoriteListItem;
import com.ralvario.axljzgdistribution.ui.RentHouseDetailsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class RentHouseFavoriteListAdapter extends RecyclerView.Adapter<RentHouseFavoriteListAdapter.ViewHolder> {
    private static final String TAG = "SecondHandListAdapter";
    public static final  String RENT_HOUSE_ID = "com.ralvario.rent_house_id";

    private ArrayList<RentHouseFavoriteListItem> mDataset;
    private FragmentManager mFragmentManager;
    private Animation mAnimation;
    private Activity mActivity;

    DisplayImageOptions options;

    // Provide a suitable constructor (depends on the kind of dataset)
    public RentHouseFavoriteListAdapter(ArrayList<RentHouseFavoriteListItem> myDataset,
                                        FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
        mActivity = activity;

        // No loading image is configured here, which is why onLoadingStarted below sets the
        // placeholder by hand. An empty URL also shows the loading placeholder.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.loadding)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();                                 // 构建完成

        // A single Animation instance from R.anim.alpha, started on a row's image whenever that
        // image finishes loading.
        mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RentHouseFavoriteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_hand_house_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RentHouseFavoriteListAdapter.ViewHolder holder, int position) {
        // Captured as final so the tap handler below opens the listing that was shown at bind
        // time.
        final RentHouseFavoriteListItem house = mDataset.get(position);

        holder.mSecondHandTitleTextView.setText(house.getTitle());
        // Rent is shown per month. For example, a price of 2500 gives 2500元/月.
        holder.mPriceTextView.setText(house.getPrice() + "元/月");
        // Room layout is bedrooms followed by living rooms. For example, 2 and 1 give 2室1厅.
        holder.mInfoTextView.setText(house.getBedroomCount() + "室" + house.getLivingRoomCount() + "厅");
        // The district appears in brackets before the estate name. For example, district A and
        // estate B give [A]B.
        holder.mEstateNameTextView.setText("[" + house.getDistrict() + "]" + house.getEstateName());




        ImageLoader imageLoader = ImageLoader.getInstance();
        // The listing's image URL is used as given, with no image server base added.
        imageLoader.displayImage(house.getTitleImageUrl(), holder.mTitleImage, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView imageView = (ImageView) view;
                // Showing the placeholder at load start keeps a recycled row from displaying the
                // previous listing's image.
                imageView.setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the URI is logged under TAG and the placeholder is shown instead.
                Log.d(TAG, "load error :" + imageUri);
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The shared animation starts on every completed load of a row's image.
                view.startAnimation(mAnimation);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // The id is stored in a Bundle under RENT_HOUSE_ID, and the details screen must read it
        // back with that same key.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, RentHouseDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(RENT_HOUSE_ID, house.getId());
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //标题
        public TextView mSecondHandTitleTextView;
        //价格
        public TextView mPriceTextView;
        //户型
        public TextView mInfoTextView;
        //小区
        public TextView mEstateNameTextView;
        //标题图片
        public ImageView mTitleImage;
        //背景
        public View mView;

        public ViewHolder(View v) {
            super(v);
            // mView is null when the constructor runs, so the view lookups always happen and the
            // holder keeps the row view as mView.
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
}
