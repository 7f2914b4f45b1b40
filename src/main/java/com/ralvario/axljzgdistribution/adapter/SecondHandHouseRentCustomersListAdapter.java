/*
 * Supplies a ListView with ten identical placeholder rows built from the new-estate item layout,
 * each opening the new-estate details screen when tapped. Rows carry no data: getItem returns null
 * and every item ID is 0, so callers can only tell rows apart by position.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.ui.NewEstateDetailsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SecondHandHouseRentCustomersListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    private Context mContext;

    public SecondHandHouseRentCustomersListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.demo_title)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20)).build();
    }

    @Override
    public int getCount() {
        // The count is fixed at 10 and does not depend on any data, so the list always shows
        // exactly ten rows.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row that
        // scrolls into view builds a fresh view tree.
        View view = mInflater.inflate(R.layout.new_estate_list_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The intent carries no extras, so every row opens the details screen in the same
                // state whichever position was tapped.
                Intent intent = new Intent(mContext,
                        NewEstateDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });

        return view;
    }
}
