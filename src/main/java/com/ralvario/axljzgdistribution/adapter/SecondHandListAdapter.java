/*
 * Binds a list of second-hand house listings to RecyclerView rows, filling in the title, price, an
 * area and room summary and the district-prefixed estate name, and loading a rounded thumbnail
 * through ImageLoader with a placeholder and a fade-in. The constructor builds the image options
 * and animation once, and every row shares them. onCreateViewHolder inflates a row and caches its
 * child views in ViewHolder, and onBindViewHolder fills them and attaches a click handler. A tap
 * opens the house details screen, passing only the house ID when the app reports a logged-in user,
 * and the whole serialized house otherwise.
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
import com.ralvario.axljzgdistribution.ui.SecondHandHouseDetailsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SecondHandListAdapter extends RecyclerView.Adapter<SecondHandListAdapter.ViewHolder> {

    /**
     * Bundle key for the serialized house, used only when no user is logged in; the details screen
     * must read the same key.
     */
    public static final String SECOND_HAND_HOUSE_DETAILS = "com.ralvario.second_hand_house_details";
    private static final String TAG = "SecondHandListAdapter";
    private ArrayList<SecondHandHouse> mDataset;
    private FragmentManager mFragmentManager;
    private Activity mActivity;
    /**
     * A single animation instance, loaded once in the constructor and started on every thumbnail
     * that finishes loading.
     */
    private Animation mAnimation;


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mTitleImage;
        public TextView mSecondHandTitleTextView;
        public TextView mPriceTextView;
        public TextView mEstateNameTextView;
        public TextView mInfoTextView;
        public View mView;

        public ViewHolder(View v) {
            super(v);
            // mView is always null in a newly built holder, so the lookups run once per holder and
            // the found views are kept for every later bind.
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

    // Provide a suitable constructor (depends on the kind of dataset)
    public SecondHandListAdapter(ArrayList<SecondHandHouse> myDataset, FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
        mActivity = activity;
        // These options apply to both thumbnail loads in onBindViewHolder; RGB_565 uses 2 bytes
        // per pixel instead of 4, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.loadding)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Loads the animation resource through the activity, so the activity must be non-null when
        // the adapter is constructed.
        mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public SecondHandListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_hand_house_list_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(SecondHandListAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final SecondHandHouse house = mDataset.get(position);

        // Rows are recycled, so every field is set on every bind; a view left unset would keep the
        // text of an earlier house.
        holder.mSecondHandTitleTextView.setText(house.getTitle());

        // set price and price unit
        if (house.getPrice() != 0)
            holder.mPriceTextView.setText(house.getPrice()+"万");
        else {
            // A price of 0 is treated as not yet set, and fixed placeholder text is shown in place
            // of a number.
            holder.mPriceTextView.setText("售价待定");
        }

        // With a nonzero average price, avgPrice 12000, area 89, 3 bedrooms and 2 living rooms
        // give "12000 元/平米|89㎡|3室2厅"; with 0, the placeholder text replaces the first segment.
        if (house.getAvgPrice() != 0)
            holder.mInfoTextView.setText(house.getAvgPrice() + " 元/平米|" + house.getHouseArea() + "㎡|" +
                    house.getNumberOfBedroom() + "室" + house.getNumberOfLivingRoom() + "厅");
        else
            holder.mInfoTextView.setText("售价待定|" + house.getHouseArea() + "㎡|" +
                    house.getNumberOfBedroom() + "室" + house.getNumberOfLivingRoom() + "厅");

        // Produces "[district]estateName", for example "[Haidian]Sunrise Garden".
        holder.mEstateNameTextView.setText("[" + house.getDistrict() + "]" +house.getEstateName());

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Both this call and the next one target mTitleImage; only the next one has the listener
        // that sets the placeholder and plays the fade-in.
        imageLoader.displayImage(house.getAgent().getThumb(), holder.mTitleImage, options);

        // set Estate image
        imageLoader.displayImage(house.getThumb(), holder.mTitleImage, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the URI is logged and the loading drawable stays in place of the
                // image.
                Log.d(TAG, "load error :" + imageUri);
                ((ImageView) view).setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Fades the image in. The Animation object is shared, so two rows that complete at
                // about the same moment run the same instance.
                view.startAnimation(mAnimation);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // The listener captures the final house for this position; a later bind of the same holder
        // replaces it with a new listener.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(mActivity,
                        SecondHandHouseDetailsActivity.class);

                // The cast requires the application class to be AppContext; with any other class
                // this throws ClassCastException on tap.
                AppContext appContext = (AppContext) mActivity.getApplicationContext();
                // Logged-in users get only the ID, under a literal key, and the details screen
                // must fetch the house itself; otherwise the full object is passed under
                // SECOND_HAND_HOUSE_DETAILS.
                if (appContext.getHasLogined()) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("com.ralvario.second_hand_house_id", house.getId());

                    intent.putExtras(bundle);
                } else {

                    // pass second hand house
                    Bundle bundle = new Bundle();
                    // putSerializable requires SecondHandHouse to be Serializable, and the whole
                    // object, agent included, is copied into the intent.
                    bundle.putSerializable(SECOND_HAND_HOUSE_DETAILS, house);
                    intent.putExtras(bundle);
                }

                mActivity.startActivity(intent);
            }
        });
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the size of the live list passed to the constructor, so that list must not be null
        // when the RecyclerView first lays out.
        return mDataset.size();
    }

    /**
     * Package-private and assigned in the constructor, before any bind can read it.
     */
    DisplayImageOptions options;
}
