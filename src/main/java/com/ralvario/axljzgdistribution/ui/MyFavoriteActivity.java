/*
 * Shows the user's favorites in three tabs, each backed by its own fragment in a FragmentTabHost.
 * onCreate builds the tabs only for a logged-in user and otherwise opens LoginActivity. onResume
 * closes this screen whenever nobody is logged in.
 */
package com.ralvario.axljzgdistribution.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.ui.fragment.favorite.NewEstateFavoriteFragment;
import com.ralvario.axljzgdistribution.ui.fragment.favorite.RentHouseFavoriteFragment;
import com.ralvario.axljzgdistribution.ui.fragment.favorite.SecondHandHouseFavoriteFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 我的收藏：一手房、二手房、租房三个标签
 */
public class MyFavoriteActivity extends BaseActivity {
    /**
     * Parallel to mFragments: index i pairs a tab label with its fragment class, so both arrays
     * must keep the same length and order.
     */
    private String[] mTabLabels = {"一手房", "二手房", "租房"};
    private Class[] mFragments = {NewEstateFavoriteFragment.class, SecondHandHouseFavoriteFragment.class, RentHouseFavoriteFragment.class};

    /**
     * 跳转到登陆界面
     */
    private void redirectToLogin() {
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);

        //检查登录情况
        boolean hasLogin = ((AppContext)getApplicationContext()).getHasLogined();

        // This screen is not finished here; onResume takes care of that.
        if(!hasLogin){
            redirectToLogin();
        }else{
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
            // The tabs' fragments go into favorite_container, managed by this activity's support
            // fragment manager.
            tabHost.setup(this, getSupportFragmentManager(), R.id.favorite_container);
            for (int i = 0; i < mTabLabels.length; i++) {
                // The label doubles as the tab tag, so labels must stay unique.
                tabHost.addTab(tabHost.newTabSpec(mTabLabels[i]).setIndicator(mTabLabels[i]), mFragments[i], null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so a logged-out user is sent to login and this screen
        // closes instead of staying behind it.
        boolean isLogined = ((AppContext)this.getApplicationContext()).getHasLogined();

        if(!isLogined){
            this.finish();
        }
    }
}
