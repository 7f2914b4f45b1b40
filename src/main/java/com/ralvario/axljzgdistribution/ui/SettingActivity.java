/*
 * Settings screen: the toolbar's navigation icon finishes it, and tapping the update row asks
 * UpdateManager to run a check. The manager is given this activity's framework fragment manager
 * (getFragmentManager, not the support one) and the activity itself. Each tap starts a new check;
 * this class keeps no state between taps.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.UpdateManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 设置界面：检查更新，有新版本时弹出与启动时相同的更新提示。
 */
public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("设置");
        // Finishing, rather than navigating up, returns to whichever screen opened the settings.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        //检查更新
        findViewById(R.id.checkUpdateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The manager is looked up again on every tap, always with this screen's current
                // fragment manager.
                UpdateManager.getUpdateManager(getFragmentManager()).CheckUpdate(SettingActivity.this);
            }
        });
    }
}
