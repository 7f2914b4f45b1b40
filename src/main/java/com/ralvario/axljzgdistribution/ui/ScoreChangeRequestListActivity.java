/*
 * Shows the score exchange request list from its layout; its only logic is a toolbar button that
 * closes it.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ScoreChangeRequestListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_change_request_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("积分兑换详情");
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
