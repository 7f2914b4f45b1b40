/*
 * Shows the "my customers" screen to logged-in users and otherwise opens LoginActivity, reading
 * login state from AppContext.
 */
package com.ralvario.axljzgdistribution.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;

public class MyCustomersActivity extends BaseActivity {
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
        setContentView(R.layout.activity_my_customers);

        //检查登录情况
        boolean hasLogin = ((AppContext)getApplicationContext()).getHasLogined();

        // Without a login this starts LoginActivity but does not finish; the title is set only
        // when logged in.
        if(!hasLogin){
            redirectToLogin();
        }else{
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("我的客户");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isLogined = ((AppContext)this.getApplicationContext()).getHasLogined();

        // Checked on every resume, so whenever this activity comes to the foreground without a
        // login it closes itself.
        if(!isLogined){
            this.finish();
        }
    }

}
