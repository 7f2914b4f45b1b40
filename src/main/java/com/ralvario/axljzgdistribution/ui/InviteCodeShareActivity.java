/*
 * Shows the invite-code sharing layout to signed-in users only. onCreate opens the login screen
 * when AppContext reports no login, and onResume finishes this screen whenever it comes back into
 * view still without a login.
 */
package com.ralvario.axljzgdistribution.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;

public class InviteCodeShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_share);

        // Login opens on top of this activity, which is not finished here and stays beneath it.
        if(!((AppContext)getApplicationContext()).getHasLogined()){
            redirectToLogin();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext appContext = (AppContext)getApplicationContext();
        // Runs on every resume, so returning from the login screen without signing in closes this
        // screen instead of showing it.
        if(!appContext.getHasLogined()){
            this.finish();
        }
    }

    /** 跳转到登录界面 */
    private void redirectToLogin(){
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
    }
}
