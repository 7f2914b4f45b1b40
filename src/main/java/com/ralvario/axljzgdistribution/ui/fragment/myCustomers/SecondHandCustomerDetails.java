/*
 * Shows one second-hand customer's details and visit records. onCreateView inflates the layout,
 * makes the error text a tap-to-retry control, reads the id from the intent into mCustomerId and
 * calls loadInto. loadInto fetches CustomerDetails on a worker thread and, on the UI thread,
 * either fills the view through show or makes the error text visible. A tap on the error text
 * hides it and posts SecondHandCustomerDetailsReloader with this fragment.
 */
package com.ralvario.axljzgdistribution.ui.fragment.myCustomers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.bean.CustomerDetails;
import com.ralvario.axljzgdistribution.bean.VisitRecord;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import java.text.SimpleDateFormat;

/**
 * 二手房客户详情和回访记录，客户号来自 "customerid"；加载失败时点击重试
 */
public class SecondHandCustomerDetails extends Fragment {
    private static final String TAG = "SHCustomerDetails";

    String mCustomerId;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_second_hand_customer_details, container, false);
        mView.findViewById(R.id.tv_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view set to GONE gets no clicks, so hiding it first stops repeated taps until
                // a new failure shows it again.
                v.setVisibility(View.GONE);
                // Posting runs the reloader on the UI thread after this click has been handled.
                v.post(new SecondHandCustomerDetailsReloader(SecondHandCustomerDetails.this));
            }
        });
        // getStringExtra gives null when the extra is missing, and the request path then ends in
        // the text null.
        mCustomerId = getActivity().getIntent().getStringExtra("customerid");
        loadInto(mCustomerId);
        return mView;
    }

    void loadInto(final String id) {
        final Activity activity = getActivity();
        final String token = ((AppContext) activity.getApplicationContext()).getAccessToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A single object, not a paged list: the id goes in the path and the token is the
                // only parameter.
                String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/second_hand_customer/" + id), "access_token", token);
                try {
                    final CustomerDetails details = ApiClient.getReturnObject(activity, url, CustomerDetails.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(details);
                        }
                    });
                } catch (Exception e) {
                    // Every failure, network or API, ends the same way: the retry text is shown
                    // and no toast appears.
                    Log.e(TAG, e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.findViewById(R.id.tv_error).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    private void show(CustomerDetails details) {
        // One formatter for the add date and every record date, year-month-day, with any time of
        // day dropped.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView) mView.findViewById(R.id.customer_name)).setText(details.getUserName());
        ((TextView) mView.findViewById(R.id.customer_telephone)).setText("电话：" + details.getTelephone());
        ((TextView) mView.findViewById(R.id.customer_status)).setText("状态：" + details.getStatus());
        ((TextView) mView.findViewById(R.id.customer_add_date)).setText("报备日期：" + simpleDateFormat.format(details.getAddDate()));
        ((TextView) mView.findViewById(R.id.customer_agent)).setText("经纪人：" + details.getBelongsToAgent() + " " + details.getBelongsToDepartment());

        LinearLayout records = (LinearLayout) mView.findViewById(R.id.visit_records_container);
        // Cleared first so that a reload after a retry replaces the records instead of adding a
        // second copy.
        records.removeAllViews();
        // A null list and an empty list are handled alike: one no_visit_record line, then return.
        if (details.getmVisitRecords() == null || details.getmVisitRecords().isEmpty()) {
            TextView none = new TextView(getActivity());
            none.setText(R.string.no_visit_record);
            records.addView(none);
            return;
        }
        for (VisitRecord record : details.getmVisitRecords()) {
            TextView line = new TextView(getActivity());
            // Each record becomes one TextView: its formatted date, two spaces, then its content.
            line.setText(simpleDateFormat.format(record.getRecordDate()) + "  " + record.getContent());
            records.addView(line);
        }
    }
}
