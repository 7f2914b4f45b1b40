package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.ui.fragment.favorite.NewEstateFavoriteFragment;
import com.ralvario.axljzgdistribution.ui.fragment.favorite.RentHouseFavoriteFragment;
import com.ralvario.axljzgdistribution.ui.fragment.favorite.SecondHandHouseFavoriteFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 我的收藏：一手房、二手房、租房三个标签
 */
public class MyFavoriteActivity extends BaseActivity {
    private String[] mTabLabels = {"一手房", "二手房", "租房"};
    private Class[] mFragments = {NewEstateFavoriteFragment.class, SecondHandHouseFavoriteFragment.class, RentHouseFavoriteFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);

        getSupportActionBar().setTitle("我的收藏");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.favorite_container);
        for (int i = 0; i < mTabLabels.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(mTabLabels[i]).setIndicator(mTabLabels[i]), mFragments[i], null);
        }
    }
}
