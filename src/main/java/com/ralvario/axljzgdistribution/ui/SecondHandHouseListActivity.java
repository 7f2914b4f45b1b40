/*
 * Shows the second-hand listing screen from its layout, with a toolbar button that closes it.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SecondHandHouseListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_house_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("二手房源");
        // Handling the navigation click directly means the up arrow simply finishes this screen
        // and returns to the one that started it.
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
