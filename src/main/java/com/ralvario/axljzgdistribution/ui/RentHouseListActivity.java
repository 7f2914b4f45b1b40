/*
 * Screen listing rental properties: it inflates its layout, sets the title and lets the toolbar
 * navigation icon close it.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RentHouseListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_house_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("出租楼盘");
        // Finishing rather than navigating up returns to whichever screen opened this one.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }

}
