/*
 * Hosts the customer upload form fragment after checking the app-wide login flag. When logged in
 * it sets the title and a closing navigation button, then adds UploadNewEstateCustomerInfo to the
 * main container, handing it the item passed in the intent under "PRE_SELECTED_ITEMS_ARG", or null
 * when none was passed. When not logged in it starts the login screen, and onResume then finishes
 * this one.
 */
package com.ralvario.axljzgdistribution.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.NewEstateSelectListAdapter;
import com.ralvario.axljzgdistribution.ui.fragment.UploadNewEstateCustomerInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;

public class UploadNewEstateCustomerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_new_estate_customer);
        AppContext appContext = (AppContext) getApplicationContext();
        // When not logged in, no fragment is added and the layout's container stays empty.
        if (!appContext.getHasLogined()) {
            redirectToLogin();
        } else {
            getSupportActionBar().setTitle("申报客户");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBarToolbar().setNavigationOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            finish();
                        }
                    }
            );
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The extra is optional; when present it must be a
            // NewEstateSelectListAdapter.NewEstateSelectInfoItem, since it is cast to that type
            // without a check.
            Serializable selectItem = getIntent().getSerializableExtra("PRE_SELECTED_ITEMS_ARG");

            // Both branches add the same fragment type to the same container; only the argument
            // differs.
            if (selectItem != null) {
                UploadNewEstateCustomerInfo uploadNewEstateCustomerInfo =
                        UploadNewEstateCustomerInfo.newInstance((NewEstateSelectListAdapter.NewEstateSelectInfoItem) selectItem);
                fragmentTransaction.add(R.id.mainContainer, uploadNewEstateCustomerInfo);
                fragmentTransaction.commit();
            } else {
                UploadNewEstateCustomerInfo uploadNewEstateCustomerInfo =
                        UploadNewEstateCustomerInfo.newInstance(null);
                fragmentTransaction.add(R.id.mainContainer, uploadNewEstateCustomerInfo);
                fragmentTransaction.commit();
            }
        }
    }

    private void redirectToLogin() {
        // Only starts the login screen; this activity stays until onResume finishes it.
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppContext appContext = (AppContext) getApplicationContext();
        // Runs after onCreate too, so a redirect from onCreate is followed by closing this screen;
        // it also closes the screen if the login flag turns false later.
        if (!appContext.getHasLogined()) {
            finish();
        }
    }
}
