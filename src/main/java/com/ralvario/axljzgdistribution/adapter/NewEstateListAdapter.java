/*
 * Lists new estates in a RecyclerView, binding the title, score, average price and a rounded title
 * image that fades in the first time its URL loads. Each bound row gets two click targets. The
 * recommendation button starts UploadNewEstateCustomerActivity with a NewEstateSelectInfoItem
 * filled from the estate. The row opens NewEstateDetailsActivity with either the estate id or the
 * whole serialized NewEstate. Which one depends on the login flag read from AppContext at the
 * moment of the tap.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.NewEstate;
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

public class NewEstateListAdapter extends RecyclerView.Adapter<NewEstateListAdapter.ViewHolder> {
    private static final String TAG = "New_Estate_List_Adapter";

    private ArrayList<NewEstate> mDataset;
    private Activity mActivity;
    private FragmentManager mFragmentManager;

    /**
     * Built once in the constructor and shared by every row's image request.
     */
    DisplayImageOptions options;

    /**
     * Bundle key used when the full NewEstate object, rather than its id, is sent to the details
     * screen.
     */
    public static final String ESTATE_DETAILS = "com.ralvario.estate_details";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNewEstateTitleTextView;
        public TextView mScoreTextView;
        public TextView mAvgPriceTextView;
        public Button mUploadCustomerInfoBtn;
        public TextView mPublishDateTextView;
        public TextView mPublisherTextView;
        public TextView mTitleTextView;
        public View mView;
        public ImageView mTitleImage;
        public CircleImageView mAvatarView;
        /**
         * Caches the title, score, price, image and recommendation button views; the other view
         * fields stay null in this adapter.
         */
        public ViewHolder(View v) {
            super(v);
            if (mView == null) {
                mAvgPriceTextView = (TextView) v.findViewById(R.id.avg_price);
                mScoreTextView = (TextView) v.findViewById(R.id.scoreTextView);
                mTitleImage = (ImageView) v.findViewById(R.id.title_img);
                mNewEstateTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
                mUploadCustomerInfoBtn = (Button) v.findViewById(R.id.recommandationBtn);
                mView = v;
            }
        }
    }

    public NewEstateListAdapter(ArrayList<NewEstate> myDataset, FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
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
    }

    @Override
    public NewEstateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_estate_list_item, parent, false);
        // A creation-time handler with no estate data; onBindViewHolder replaces it on mView,
        // which is this same view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, NewEstateDetailsActivity.class);
                mActivity.startActivity(intent);
            }
        });

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final NewEstate estate = mDataset.get(position);
        holder.mNewEstateTitleTextView.setText(estate.getTitle());
        holder.mScoreTextView.setText("积分：" + estate.getScore());
        // A price of 0 shows the pending label. Any other value is printed with the yuan per
        // square metre unit, so 8500 shows the price label, 8500 and the unit.
        if(estate.getAvgPrice()!=0){
            holder.mAvgPriceTextView.setText("均价：" + estate.getAvgPrice() + "元/㎡");
        }else {
            holder.mAvgPriceTextView.setText("均价：待定");
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The full image URL is built by UrlUtils from the image server base and the estate's
        // title image path.
        String destTitleImage = UrlUtils.NewUrlStr(UrlUtils.getImageServer("http://www.estate-portal.example"), estate.getTitleImageUrl());
        imageLoader.displayImage(destTitleImage, holder.mTitleImage, options, new AnimateFirstDisplayListener());

        // Set per bind so the button captures this position's estate; a recycled holder gets the
        // new estate's handler.
        holder.mUploadCustomerInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, UploadNewEstateCustomerActivity.class);
                // Only the estate name and id are copied into the pre-selection item. It goes
                // through putExtra, which compiles only because the type is Serializable or
                // Parcelable.
                NewEstateSelectListAdapter.NewEstateSelectInfoItem preSelected = new NewEstateSelectListAdapter.NewEstateSelectInfoItem();
                preSelected.setEstateName(estate.getTitle());
                preSelected.setId(estate.getId());
                // The item travels under the literal key PRE_SELECTED_ITEMS_ARG.
                intent.putExtra("PRE_SELECTED_ITEMS_ARG", preSelected);
                mActivity.startActivity(intent);
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, NewEstateDetailsActivity.class);
                // Login is checked when the row is tapped, not when it is bound, so logging in
                // after the list appears changes what is sent.
                if (((AppContext)mActivity.getApplicationContext()).getHasLogined()){
                    Bundle bundle = new Bundle();
                    // The same literal as NewEstateFavoriteListAdapter.ESTATE_ID, so the details
                    // screen gets the id under one key from both adapters.
                    bundle.putInt("com.ralvario.estate_details_id", estate.getId());
                    intent.putExtras(bundle);
                }else {
                    Bundle bundle = new Bundle();
                    // When not logged in, the whole estate object is sent instead of its id;
                    // putSerializable requires NewEstate to implement Serializable.
                    bundle.putSerializable(ESTATE_DETAILS, estate);
                    intent.putExtras(bundle);
                }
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
         * Static and synchronized so that every listener instance shares one record of URIs
         * already shown. It grows by one entry per distinct successful load and is never cleared
         * here.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The 500 ms fade runs only on a URI's first successful load; later loads of
                    // that URI, for example after scrolling back, appear without it.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
