/*
 * First step of changing the phone number. Tapping next shows the progress dialog, then hands the
 * click to a PasswordCheckClickListener that was built with this fragment. The password field is
 * package-visible, like hideProgressDialog, which the listener calls back when the check answers.
 * Nothing else in this class dismisses the dialog.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;

/**
 * 修改手机号第一步：验证当前密码。验证由PasswordCheckClickListener发出，成功后进入第二步。
 */
public class ChangeTelephoneStepOneFragment extends Fragment {
    private static final String TAG = "ChangeTelephoneStepOne";

    EditText mPasswordEditText;
    private Dialog mProgressDialog;

    /**
     * The dialog is created on the first tap and reused after that, so repeated taps show the same
     * instance.
     */
    private void displayProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(getActivity(), R.style.progress_dialog);
        }
        mProgressDialog.show();
    }

    /** Called by the password check listeners when the check has answered. */
    void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_telephone_step_one, container, false);
        mPasswordEditText = (EditText) v.findViewById(R.id.password_edit_text);

        // One listener serves every tap on this view. It is given the fragment so it can reach
        // back into it.
        final PasswordCheckClickListener passwordCheckClickListener = new PasswordCheckClickListener(this);
        v.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the check starts, so it is already up while the
                // listener works.
                displayProgressDialog();
                passwordCheckClickListener.onClick(view);
            }
        });
        return v;
    }
}
