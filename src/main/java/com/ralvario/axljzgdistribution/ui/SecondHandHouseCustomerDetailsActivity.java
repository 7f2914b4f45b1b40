/*
 * Shows the customer details screen from its layout, with a toolbar button that closes it.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SecondHandHouseCustomerDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_house_customer_details);

        getSupportActionBar().setTitle("客户详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation click finishes this screen rather than navigating up, so the user returns
        // to whichever screen started it.
        getActionBarToolbar().setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        finish();
                    }
                }
        );
    }
}
