/*
 * Shows news items as rows with a shortened title, a shortened description and a rounded
 * thumbnail, and opens the news details screen with the tapped item. onCreateViewHolder inflates a
 * row, and onBindViewHolder fills it from mDataset and sets its tap handler. A nested listener
 * fades each thumbnail in the first time its URI loads.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.News;
import com.ralvario.axljzgdistribution.ui.NewEstateDetailsActivity;
import com.ralvario.axljzgdistribution.ui.NewsDetailsActivity;
import com.ralvario.axljzgdistribution.util.StringUtils;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
    private static final String TAG = "New_Estate_List_Adapter";
    public static final String NEWS_ID = "com.ralvario.news.id";

    private ArrayList<News> mDataset;
    private FragmentManager mFragmentManager;
    private Animation mAnimation;
    private Activity mActivity;

    DisplayImageOptions options;

    public NewsListAdapter(ArrayList<News> myDataset,
                           FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;

        mActivity = activity;

        // Every row uses the same image settings: placeholders for empty and loading URLs, memory
        // and disk caching, corners rounded with a 20-pixel radius, and RGB_565 bitmaps at two
        // bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.noimage)
                .showImageOnLoading(R.mipmap.loadding)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();                                 // 构建完成

        mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha);


    }

    // Create new views (invoked by the layout manager)
    @Override
    public NewsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_list_item, parent, false);
        // Points to the estate details screen. onBindViewHolder then sets a new listener on this
        // same view, which replaces this one.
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
    public void onBindViewHolder(NewsListAdapter.ViewHolder holder, int position) {
        final News news = mDataset.get(position);


        // Titles longer than 12 characters keep their first 13 characters with "..." added. A
        // 20-character title shows 13 characters plus the ellipsis, and one of 12 or fewer shows
        // in full.
        if (news.getTitle().length() > 12) {
            holder.mTitleTextView.setText(news.getTitle().substring(0, 13) + "...");
        } else {
            holder.mTitleTextView.setText(news.getTitle());
        }

        // Descriptions longer than 22 characters are cut to their first 22 plus "...". For
        // example, a 30-character description shows 22 characters and the ellipsis.
        if (news.getDescription().length() > 22) {
            holder.mSubTitleTextView.setText(news.getDescription().substring(0, 22) + "...");
        } else {
            holder.mSubTitleTextView.setText(news.getDescription());
        }



        ImageLoader imageLoader = ImageLoader.getInstance();
        // With a thumbnail path, the full URL is built from the image server base. Without one, an
        // empty URI is passed, so the loader shows the no-image placeholder from options and also
        // replaces whatever image a recycled view still held.
        if (!StringUtils.isEmpty(news.getTitleThumb())) {
            String destTitleImage = UrlUtils.NewUrlStr(UrlUtils.getImageServer("http://www.estate-images.example"), news.getTitleThumb());
            imageLoader.displayImage(destTitleImage, holder.mTitleImage, options, new AnimateFirstDisplayListener());
        } else {
            imageLoader.displayImage("", holder.mTitleImage, options, new AnimateFirstDisplayListener());
        }


        // The whole News object goes into the intent under "news_obj", so the details screen
        // receives the item itself rather than an id.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mActivity, NewsDetailsActivity.class);
                intent.putExtra("news_obj", news);
               mActivity.startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading in this process.
     * The static list records shown URIs across every row and is not cleared here.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Null bitmaps are skipped, so a failed decode neither fades nor gets recorded as
            // shown.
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
        //标题栏
        public TextView mTitleTextView;
        //内容框
        public TextView mSubTitleTextView;
        //标题图片
        public ImageView mTitleImage;
        //背景
        public View mView;

        /**
         * Looks up the row's views from news_list_item once, so binding does not repeat the
         * findViewById calls for every row.
         */
        public ViewHolder(View v) {
            super(v);
            mTitleTextView = (TextView) v.findViewById(R.id.title_text_view);
            mSubTitleTextView = (TextView) v.findViewById(R.id.subtitle_text_view);
            mTitleImage = (ImageView) v.findViewById(R.id.news_title_image_view);
            mView = v;
        }
    }
}
