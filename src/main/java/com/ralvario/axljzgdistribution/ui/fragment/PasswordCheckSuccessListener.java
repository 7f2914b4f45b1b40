/*
 * Handles a successful password check by confirming with a toast, hiding the step-one progress
 * dialog and swapping ChangeTelephoneStepTwoFragment into the fragment container, passing it the
 * verified password. The transaction is added to the back stack, so Back returns to step one.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.android.volley.Response;
import com.ralvario.axljzgdistribution.R;

import org.json.JSONObject;

class PasswordCheckSuccessListener implements Response.Listener<JSONObject> {
    final PasswordCheckClickListener clickListener;

    PasswordCheckSuccessListener(PasswordCheckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // the screen was rotated or left while the check ran
        if (clickListener.fragment.getActivity() == null) {
            return;
        }
        // The response body is ignored; reaching this callback alone counts as a correct password.
        Toast.makeText(this.clickListener.fragment.getActivity().getBaseContext(),
                "密码验证成功",
                Toast.LENGTH_SHORT).show();
        clickListener.fragment.hideProgressDialog();
        // 跳到第二步骤
        ChangeTelephoneStepTwoFragment changeTelephoneStepTwoFragment = ChangeTelephoneStepTwoFragment.newInstance
                (clickListener.fragment.mPasswordEditText.getText().toString());
        // Uses the step-one fragment's manager, so the replacement takes place in the same
        // container that holds step one.
        FragmentTransaction ft = clickListener.fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, changeTelephoneStepTwoFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
