/*
 * Hosts the phone-number change flow in a fragment container, starting with
 * ChangeTelephoneStepOneFragment, and sets a toolbar whose navigation icon closes the whole
 * screen.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.ui.fragment.ChangeTelephoneStepOneFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ResetTelephoneActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_telephone);


        //初始化第一步操作
        // A recreated screen (a rotation) gets its steps back from the saved state.
        if (savedInstanceState == null) {
            // Adding here during a recreation would stack a second first-step fragment on top of
            // the one the fragment manager restores.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragmentContainer, new ChangeTelephoneStepOneFragment());
            ft.commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("修改手机号码");
        // Finishing closes the whole flow at whatever step is showing, rather than going back one
        // step.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }
}
