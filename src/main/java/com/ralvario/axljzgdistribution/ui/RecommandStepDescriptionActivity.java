/*
 * Static screen that shows the recommendation-process description layout under an action-bar
 * title, with the toolbar's navigation icon closing it.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RecommandStepDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommand_step_description);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("经纪人推荐流程");
        // The navigation icon finishes the activity rather than navigating up to a declared
        // parent.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }
}
