/*
 * Displays the estate details layout under the title "楼盘详情", with an up arrow that closes the
 * activity; its options menu is inflated, but no item is handled.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class NewEstateDetailsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_estate_details);

        //添加返回按钮
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("楼盘详情");
        // getActionBarToolbar comes from BaseActivity; this listener takes the place of default up
        // navigation, so the arrow just finishes this screen and returns to the previous one.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click with NBSEventTrace before finishing.
                NBSEventTrace.onClickEvent(v);
                NewEstateDetailsActivity.this.finish();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_estate_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, so each menu tap is reported as unhandled.
        return false;
    }
}
