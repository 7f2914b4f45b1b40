/*
 * Displays an estate's address, longitude and latitude as text, titled with the estate's name.
 * Everything comes from the serialized NewEstate in the intent, and nothing is fetched.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The estate's location from the "com.ralvario.estate_details" extra. No map SDK draws it here:
 * the screen shows the address and the coordinates.
 */
public class MapActivity extends BaseActivity {
    private static final String TAG = "Map_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The extra is required: without it estate is null and the next use throws.
        NewEstate estate = (NewEstate) getIntent().getSerializableExtra("com.ralvario.estate_details");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is taken from the estate, and the up arrow finishes the screen.
        getSupportActionBar().setTitle(estate.getTitle());
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        ((TextView) findViewById(R.id.map_address)).setText("地址：" + estate.getAddress());
        ((TextView) findViewById(R.id.map_coordinates)).setText("经度：" + estate.getLng() + "  纬度：" + estate.getLat());
    }
}
