package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * One house for sale: its layout's HouseDetailsFragment shows it and handles the 收藏 item of the
 * menu. The toolbar icon finishes the screen.
 */
public class SecondHandHouseDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_house_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("房源详情");
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second_hand_house_details, menu);
        return true;
    }

    /**
     * Returns false, so the menu item goes on to HouseDetailsFragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
