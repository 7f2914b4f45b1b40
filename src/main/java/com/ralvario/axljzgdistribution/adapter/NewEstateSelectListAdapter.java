/*
 * Shows a list of new estates, each with title, score, average price and a rounded title image,
 * and lets the user pick up to three of them. Selection state is kept in two places. Each
 * NewEstateSelectItem carries its own selected flag, and the mSelectedItem list holds one
 * id-and-name record per pick. Binding draws the select arrow from whether the estate id is in
 * mSelectedItem, while a tap toggles the item's flag and adds or removes the matching record. The
 * caller passes in the selected list and reads it back through getSelectItems, so picks made here
 * are visible there.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.ralvario.axljzgdistribution.bean.NewEstateSelectItem;
import com.ralvario.axljzgdistribution.ui.NewEstateDetailsActivity;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewEstateSelectListAdapter
        extends RecyclerView.Adapter<NewEstateSelectListAdapter.ViewHolder> {
    private static final String TAG = "NewEstateSelectAdapter";

    public static final  String ESTATE_DETAILS = "com.ralvario.estate_details";



    /**
     * Rows to display, in order. RecyclerView positions index straight into this list, so it must
     * not change without the adapter being notified.
     */
    private ArrayList<NewEstateSelectItem> mDataset;
    /**
     * Current picks, shared with the caller. The constructor keeps the given list itself, so adds
     * and removes here change the caller's list. The tap handler refuses to add once it holds
     * three entries.
     */
    private ArrayList<NewEstateSelectInfoItem> mSelectedItem;
    private FragmentManager mFragmentManager;
    private Animation mAnimation;
    private Activity mActivity;

    DisplayImageOptions options;

    // Provide a suitable constructor (depends on the kind of dataset)
    public NewEstateSelectListAdapter(ArrayList<NewEstateSelectItem> myDataset,
                                      ArrayList<NewEstateSelectInfoItem> selectedItems,
                                      FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mSelectedItem = selectedItems;
        mFragmentManager = fragmentManager;
        mActivity = activity;
        // Image options shared by every row: a no-image placeholder for an empty URL, a loading
        // placeholder while fetching, memory and disk caching, corners rounded with a 20-pixel
        // radius, and RGB_565 bitmaps, which use two bytes per pixel and carry no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.noimage)
                .showImageOnLoading(R.mipmap.loadding)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();                                 // 构建完成




    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_new_estate_list_item, parent, false);

        // Opens the estate details screen. onBindViewHolder later sets its own listener on this
        // same view (kept as mView), and setting a click listener replaces any earlier one.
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

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Fills a row from the item at this position and wires its tap to toggle that item's
        // selection.
        final NewEstateSelectItem estateSelectItem = mDataset.get(position);
        NewEstate estate = estateSelectItem.getNewEstate();


        holder.mNewEstateTitleTextView.setText(estate.getTitle());
        holder.mScoreTextView.setText("积分：" + estate.getScore());
        // An average price of 0 is shown as undetermined rather than as zero. For example, 12000
        // shows as 12000元/㎡.
        if (estate.getAvgPrice() != 0) {
            holder.mAvgPriceTextView.setText("均价：" + estate.getAvgPrice() + "元/㎡");
        } else {
            holder.mAvgPriceTextView.setText("均价：待定");
        }

        //如何判断未被选中或已被选中
        if (isSelected(estate.getId())) {
            // The arrow follows whether the estate id is in mSelectedItem. Setting it on every
            // bind resets a recycled view instead of leaving the previous row's arrow showing.
            holder.mSelectArrow.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectArrow.setVisibility(View.GONE);
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The full image URL is built by UrlUtils.NewUrlStr from the image server base and the
        // estate's title image path.
        String destTitleImage = UrlUtils.NewUrlStr(UrlUtils.getImageServer("http://www.estate-images.example"), estate.getTitleImageUrl());
        imageLoader.displayImage(destTitleImage, holder.mTitleImage, options, new AnimateFirstDisplayListener());

        // A tap on a selected item clears its flag and removes its record from mSelectedItem. A
        // tap on an unselected item selects it and adds a record, unless three picks already
        // exist.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (estateSelectItem.isSelected()) {
                    estateSelectItem.setSelected(false);
                    //取对应的id
                    int cancelId = mDataset.get(position).getNewEstate().getId();
                    //判断mSelectedItem中是否存在取消的id，存在就删除，其实应该一定存在的
                    for (NewEstateSelectInfoItem item : mSelectedItem) {
                        if (item.getId() == cancelId) {
                            // Breaking right after the removal ends the for-each loop before its
                            // iterator runs again, which would otherwise throw
                            // ConcurrentModificationException. Only the first record with that id
                            // is removed.
                            mSelectedItem.remove(item);
                            break;
                        }
                    }
                } else {
                    // When the limit is reached, a toast explains it and neither the flag nor the
                    // list changes, so the arrow below stays hidden.
                    if (mSelectedItem.size() == 3) {
                        Toast.makeText(mActivity.getBaseContext(), mActivity.getString(R.string.select_new_estate_limit), Toast.LENGTH_SHORT).show();
                    } else {
                        estateSelectItem.setSelected(true);
                        // The record keeps only the id and title, which are what isSelected and
                        // callers of getSelectItems read.
                        NewEstateSelectInfoItem newEstateSelectInfoItem = new NewEstateSelectInfoItem();
                        newEstateSelectInfoItem.setEstateName(mDataset.get(position).getNewEstate().getTitle());
                        newEstateSelectInfoItem.setId(mDataset.get(position).getNewEstate().getId());
                        mSelectedItem.add(newEstateSelectInfoItem);
                    }
                }

                // Updates the arrow straight from the item's flag, so the tap shows at once
                // without rebinding the row.
                if (estateSelectItem.isSelected()) {
                    holder.mSelectArrow.setVisibility(View.VISIBLE);
                } else {
                    holder.mSelectArrow.setVisibility(View.GONE);
                }
            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Linear scan by id over the current picks. It returns true at the first match and false when
     * the list is empty or has no such id.
     */
    private boolean isSelected(int id) {
        for (NewEstateSelectInfoItem item : mSelectedItem) {
            if (item.getId() == id)
                return true;
        }
        return false;
    }

    //返回mSelectItem
    public ArrayList<NewEstateSelectInfoItem> getSelectItems() {
        // Returns the same list the constructor received, not a copy, so it reflects every tap
        // made so far.
        return mSelectedItem;
    }


    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the
     * same URI, such as when a row is rebound, appear without the fade.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by all rows and all instances of this
         * adapter for the life of the process. It grows by one entry per distinct URI and is not
         * cleared here.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was decoded, so there is nothing to animate and the URI
            // is not recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView mAvatarView;
        //新楼盘标题
        public TextView mNewEstateTitleTextView;
        //均价
        public TextView mAvgPriceTextView;
        //标题图片
        public ImageView mTitleImage;
        //积分
        public TextView mScoreTextView;
        //背景
        public View mView;

        //选择箭头
        public ImageView mSelectArrow;


        public ViewHolder(View v) {
            super(v);
            // mView is still null when the constructor runs, so the lookups always happen. The ids
            // come from the select_new_estate_list_item layout.
            if (mView == null) {
                mAvgPriceTextView = (TextView) v.findViewById(R.id.avg_price);
                mScoreTextView = (TextView) v.findViewById(R.id.scoreTextView);
                mTitleImage = (ImageView) v.findViewById(R.id.title_img);
                mNewEstateTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
                mSelectArrow = (ImageView) v.findViewById(R.id.select_arrow);
                mView = v;
            }
        }
    }

    /**
     * Holds one pick as an estate id and its title. Being Serializable lets lists of these travel
     * in an Intent or Bundle extra.
     */
    public static class NewEstateSelectInfoItem implements Serializable {
        private int mId;
        private String mEstateName;

        public int getId() {
            return mId;
        }

        public void setId(int mId) {
            this.mId = mId;
        }

        public String getEstateName() {
            return mEstateName;
        }

        public void setEstateName(String mEstateName) {
            this.mEstateName = mEstateName;
        }
    }
}
