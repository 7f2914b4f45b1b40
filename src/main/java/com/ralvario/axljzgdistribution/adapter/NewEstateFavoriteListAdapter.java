/*
 * Shows favourite new estates in a RecyclerView. Each row shows the title, a score, an average
 * price or a pending label, and a title image loaded asynchronously through Universal Image Loader
 * with rounded corners. The fade-in plays only the first time a given URL loads.
 * onCreateViewHolder attaches click handlers when a row is inflated. onBindViewHolder then
 * replaces the row click with one that passes the bound estate's id under ESTATE_ID to
 * NewEstateDetailsActivity. The recommendation button opens UploadNewEstateCustomerActivity with
 * no extras.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.NewEstateFavoriteListItem;
import com.ralvario.axljzgdistribution.ui.NewEstateDetailsActivity;
import com.ralvario.axljzgdistribution.ui.UploadNewEstateCustomerActivity;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewEstateFavoriteListAdapter extends RecyclerView.Adapter<NewEstateFavoriteListAdapter.ViewHolder> {
    private static final String TAG = "New_Estate_List_Adapter";

    private ArrayList<NewEstateFavoriteListItem> mDataset;
    private Activity mActivity;
    private FragmentManager mFragmentManager;
    private Animation mAnimation;

    /**
     * Built once in the constructor and shared by every row's image request.
     */
    DisplayImageOptions options;

    /**
     * Bundle key for the estate id; NewEstateListAdapter writes the same literal string when the
     * user is logged in.
     */
    public static final String ESTATE_ID = "com.ralvario.estate_details_id";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNewEstateTitleTextView;
        public TextView mScoreTextView;
        public TextView mAvgPriceTextView;
        public TextView mPublishDateTextView;
        public TextView mPublisherTextView;
        public TextView mTitleTextView;
        public View mView;
        public ImageView mTitleImage;
        public CircleImageView mAvatarView;
        /**
         * Only the title, score, average price and image views are looked up here; the other view
         * fields stay null in this adapter.
         */
        public ViewHolder(View v) {
            super(v);
            if (mView == null) {
                mAvgPriceTextView = (TextView) v.findViewById(R.id.avg_price);
                mScoreTextView = (TextView) v.findViewById(R.id.scoreTextView);
                mTitleImage = (ImageView) v.findViewById(R.id.title_img);
                mNewEstateTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
                mView = v;
            }
        }
    }

    public NewEstateFavoriteListAdapter(ArrayList<NewEstateFavoriteListItem> myDataset, FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
        // The image options built next show noimage when the URL is empty and a loading
        // placeholder while fetching. They cache in memory and on disk, round corners with radius
        // 20, and decode as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
        mActivity = activity;
        //init image display options
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.noimage)
                .showImageOnLoading(R.mipmap.loadding)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loaded once per adapter from R.anim.alpha.
        mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha);
    }

    @Override
    public NewEstateFavoriteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_estate_list_item, parent, false);
        // This handler opens the details screen without an id. onBindViewHolder sets a new
        // listener on the same view (mView is v), so any bound row uses that one instead.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, NewEstateDetailsActivity.class);
                mActivity.startActivity(intent);
            }
        });

        // Set once per holder rather than per bind, so this button's handler carries no estate
        // data.
        Button sendCustomerInfoBtn = (Button) v.findViewById(R.id.recommandationBtn);
        sendCustomerInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, UploadNewEstateCustomerActivity.class);
                mActivity.startActivity(intent);
            }
        });

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewEstateFavoriteListItem estate = mDataset.get(position);
        holder.mNewEstateTitleTextView.setText(estate.getTitle());
        // The score is appended to a fixed label prefix.
        holder.mScoreTextView.setText("积分：" + estate.getScore());
        // An average price of 0 is treated as not yet set and shows the pending label. A price of
        // 12000 shows the price label, 12000 and a yuan per square metre unit.
        if(estate.getAvgPrice()!=0){
            holder.mAvgPriceTextView.setText("均价：" + estate.getAvgPrice() + "元/㎡");
        }else {
            holder.mAvgPriceTextView.setText("均价：待定");
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The full image URL is built by UrlUtils from the image server base and the estate's own
        // title image path.
        String destTitleImage = UrlUtils.NewUrlStr(UrlUtils.getImageServer("http://www.estate-portal.example"), estate.getTitleImageUrl());
        // Loading is asynchronous. A new listener is made per bind, but its displayedImages list
        // is static, so first-display tracking is shared by all rows and listener instances.
        imageLoader.displayImage(destTitleImage, holder.mTitleImage, options, new AnimateFirstDisplayListener());

        //单击事件
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, NewEstateDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Unlike the creation-time handler, this one carries the bound estate's id under
                // ESTATE_ID.
                bundle.putInt(ESTATE_ID, estate.getId());
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized because it is shared by every listener instance. It gains one
         * entry per distinct URL that loads successfully and is never cleared in this class.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A linear scan; its cost grows with the number of distinct images shown so far.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Only the first successful load of a URI fades in over 500 ms; later loads of
                    // the same URI, such as after scrolling back, appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
