/*
 * Shows one customer's details, fetched by the id from the launching intent. onCreate sets up the
 * toolbar and reads the id and the stored access token. It then fetches the customer on a worker
 * thread and posts either show or an error toast back to the UI thread. show fills the text views
 * from the Customer, prefixing each with its label.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.api.AgentClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.Customer;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;

/**
 * 一手房客户详情，客户 id 来自 "customerid"
 */
public class CustomerDetailsActivity extends BaseActivity {
    private static final String TAG = "CustomerDetails";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);

        getSupportActionBar().setTitle("客户详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        // A missing extra gives 0, which is sent to the server as is.
        final int customerId = getIntent().getIntExtra("customerid", 0);
        // Read on the UI thread before the worker starts. It is null when nobody is logged in, and
        // the request goes out anyway.
        final String token = ((AppContext) getApplicationContext()).getAccessToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Customer customer = AgentClient.getCustomer(customerId, getBaseContext(), token);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(customer);
                        }
                    });
                } catch (final Exception e) {
                    // Only ApiLogicException messages reach the user, since they come from the
                    // server's error body; any other failure shows the generic system error text.
                    Log.e(TAG, e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CustomerDetailsActivity.this, e instanceof ApiLogicException ? e.getMessage()
                                    : getString(R.string.system_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread after a successful fetch. A null estate shows an empty intent field,
     * and the add date is written as year-month-day.
     */
    private void show(Customer customer) {
        ((TextView) findViewById(R.id.customer_name)).setText(customer.getUserName());
        ((TextView) findViewById(R.id.customer_telephone)).setText("电话：" + customer.getTelephone());
        ((TextView) findViewById(R.id.customer_status)).setText("状态：" + customer.getStatus());
        ((TextView) findViewById(R.id.customer_estate)).setText("意向楼盘：" + (customer.getEstate() == null ? "" : customer.getEstate().getTitle()));
        ((TextView) findViewById(R.id.customer_add_date)).setText("报备日期：" + new SimpleDateFormat("yyyy-MM-dd").format(customer.getAddDate()));
        ((TextView) findViewById(R.id.customer_remarks)).setText("备注：" + customer.getRemarks());
    }
}
