/*
 * Shows a new estate's extra details as one block of text, built from the serialized NewEstate in
 * the intent. Two helpers turn missing values into placeholders: text gives "暂无" for a null
 * string, and date gives "待定" for a null date. Otherwise date writes the year, month and day in
 * Chinese form.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The estate's additional fields from the "com.ralvario.estate_details" extra: developer, dates,
 * sell address, description and preferential.
 */
public class NewEstateAdditionalInfoActivity extends BaseActivity {
    private static final String TAG = "Additional_Info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_estate_additional_info);
        // The extra is required; without it the title line throws.
        NewEstate estate = (NewEstate) getIntent().getSerializableExtra("com.ralvario.estate_details");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(estate.getTitle());
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        // An estate read back from the cache carries none of these fields.
        ((TextView) findViewById(R.id.additional_info)).setText(
                "开发商：" + text(estate.getDeveloper())
                        + "\n开盘时间：" + date(estate.getStartSellDate())
                        + "\n入住时间：" + date(estate.getLiveInDate())
                        + "\n售楼地址：" + text(estate.getSellAddress())
                        + "\n优惠：" + (estate.getPreferential() == null ? "暂无" : estate.getPreferential().getContent())
                        + "\n\n" + text(estate.getDescription()));
    }

    private static String text(String value) {
        return value == null ? "暂无" : value;
    }

    private static String date(Date value) {
        // A new formatter on each call: four-digit year and two-digit month and day, each followed
        // by its Chinese marker.
        return value == null ? "待定" : new SimpleDateFormat("yyyy年MM月dd日").format(value);
    }
}
