/*
 * Binds a list of CustomerListItem to RecyclerView rows showing name, phone, preferred estate,
 * status and report date. Tapping a row opens CustomerDetailsActivity with that customer's id. The
 * adapter keeps the caller's list instance, so later changes to it appear only after the usual
 * notify calls.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.CustomerListItem;
import com.ralvario.axljzgdistribution.ui.BaseActivity;
import com.ralvario.axljzgdistribution.ui.CustomerDetailsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewEstateCustomersListAdapter extends RecyclerView.Adapter<NewEstateCustomersListAdapter.ViewHolder> {
    private static final String TAG = "NCustomerAdapter";
    /**
     * The same list instance the caller passed in; adapter positions index straight into it.
     */
    private ArrayList<CustomerListItem> mDataset;
    private Context mContext;
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    private FragmentManager mFragmentManager;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mCustomerNameTextView;
        public TextView mTelephoneTextView;
        public TextView mEstateNameTextView;
        public TextView mStatusTextView;
        public TextView mDateTextView;
        public View mView;

        /**
         * Looks up each row's text views once, when the holder is created, so binding only sets
         * text.
         */
        public ViewHolder(View v) {
            super(v);
            if (mView == null) {
                mCustomerNameTextView = (TextView) v.findViewById(R.id.customer_name_text_view);
                mTelephoneTextView = (TextView) v.findViewById(R.id.customer_telephone_text_view);
                mEstateNameTextView = (TextView) v.findViewById(R.id.customer_prefer_estate_name);
                mStatusTextView = (TextView) v.findViewById(R.id.customer_state);
                mDateTextView = (TextView) v.findViewById(R.id.customer_report_date_text_view);
                mView = v;
            }
        }
    }

    public NewEstateCustomersListAdapter(ArrayList<CustomerListItem> myDataset, FragmentManager fragmentManager, BaseActivity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
        mActivity = activity;
    }

    @Override
    public NewEstateCustomersListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_list_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new formatter on every bind; the pattern gives a two-digit year, month and day joined
        // by hyphens.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
        final CustomerListItem item = mDataset.get(position);
        holder.mCustomerNameTextView.setText(item.getUserName());
        holder.mEstateNameTextView.setText(item.getEstateName());
        holder.mTelephoneTextView.setText(item.getTelephone());
        // Status is shown through its own toString, so the text depends on that type's
        // implementation.
        holder.mStatusTextView.setText(item.getStatus().toString());
        holder.mDateTextView.setText(simpleDateFormat.format(item.getAddDate()));

        // Set on every bind, so a recycled holder drops the previous position's listener. The
        // final item is captured, so a tap opens the customer bound at that moment.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported to NBSEventTrace before the activity is started.
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent();
                intent.setClass(mActivity, CustomerDetailsActivity.class);
                // The customer id travels under the literal key customerid.
                intent.putExtra("customerid", item.getId());
                mActivity.startActivity(intent);
            }
        });
    }
}
