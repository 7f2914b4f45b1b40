/*
 * Lists second-hand-house customers, one row per SecondHandCustomerItem with the name, preferred
 * estate, telephone, status and date added. A tap opens the customer detail screen. The
 * constructor at the end of the class stores the caller's list and activity. onCreateViewHolder
 * inflates customer_list_item. onBindViewHolder fills the texts and sets the click handler, which
 * uses the stored activity to start the next screen.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.SecondHandCustomerItem;
import com.ralvario.axljzgdistribution.ui.SecondHandHouseCustomerDetailsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SecondHandHouseCustomersListAdapter extends RecyclerView.Adapter<SecondHandHouseCustomersListAdapter.ViewHolder> {
    private static final String TAG = "NCustomerAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<SecondHandCustomerItem> mDataset;
    private Activity mActivity;
    private FragmentManager mFragmentManager;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_list_item, parent, false);
        // create ViewHolder
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Prints a two-digit year, month and day separated by hyphens; it is created again on each
        // bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
        final SecondHandCustomerItem item = mDataset.get(position);

        holder.mCustomerNameTextView.setText(item.getUserName());
        holder.mEstateNameTextView.setText(item.getEstateName());
        holder.mTelephoneTextView.setText(item.getTelephone());
        // getStatus() must not return null, because toString() is called on its result.
        holder.mStatusTextView.setText(item.getStatus().toString());
        // getAddDate() must not return null, because it is passed directly to the formatter.
        holder.mDateTextView.setText(simpleDateFormat.format(item.getAddDate()));

        // A new listener replaces the one left on this recycled holder, and it captures the final
        // item for the row now shown.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent();
                intent.setClass(mActivity,SecondHandHouseCustomerDetailsActivity.class);

                // The detail screen gets both the service id under "customerid" and the whole item
                // serialized under a second key, in the same intent, so the item must be
                // Serializable.
                intent.putExtra("customerid",item.getServiceId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("con.ralvario.secondhandhousecustomeritem",item);
                intent.putExtras(bundle);

                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the five text views once per holder; mView keeps the row root so the click listener
     * can be attached to the whole row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mCustomerNameTextView;
        public TextView mTelephoneTextView;
        public TextView mEstateNameTextView;
        public TextView mStatusTextView;
        public TextView mDateTextView;
        public View mView;

        public ViewHolder(View v) {
            super(v);
            if (mView == null) {
                mCustomerNameTextView = (TextView)v.findViewById(R.id.customer_name_text_view);
                mTelephoneTextView = (TextView) v.findViewById(R.id.customer_telephone_text_view);
                mEstateNameTextView = (TextView) v.findViewById(R.id.customer_prefer_estate_name);
                mStatusTextView = (TextView) v.findViewById(R.id.customer_state);
                mDateTextView = (TextView) v.findViewById(R.id.customer_report_date_text_view);

                mView = v;
            }
        }
    }

    /**
     * Stores references only. The list must be non-null, because getItemCount reads its size
     * directly.
     */
    public SecondHandHouseCustomersListAdapter(ArrayList<SecondHandCustomerItem> myDataset, FragmentManager fragmentManager, Activity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
        mActivity = activity;
    }
}
