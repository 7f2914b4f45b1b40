/*
 * Second step of changing the phone number. newInstance keeps the step-one password in the
 * arguments. The submit button checks that a number was typed and starts a worker thread running
 * updateTelephone. That method posts the password and the new number, with the access token, to
 * v2/me/update_telephone. Back on the UI thread it either stores the number in the account info
 * and closes the screen, or maps the failure to a toast. The progress dialog is hidden only while
 * the fragment still has an activity.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.util.StringUtils;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.util.HashMap;

/**
 * 修改手机号第二步：输入新号码，连同第一步验证过的密码提交，成功后更新账户信息并关闭界面。
 */
public class ChangeTelephoneStepTwoFragment extends Fragment {
    private static final String TAG = "ChangeTelephoneStepTwo";
    /**
     * This is the key under which newInstance stores the step-one password. updateTelephone reads
     * it back from getArguments on the worker thread.
     */
    private static final String ARG_PASSWORD = "password";

    private EditText mTelephoneEditText;
    private Dialog mProgressDialog;

    /**
     * Arguments survive the fragment being recreated, unlike a plain field, so the password is
     * still there after a rotation.
     */
    public static ChangeTelephoneStepTwoFragment newInstance(String password) {
        ChangeTelephoneStepTwoFragment fragment = new ChangeTelephoneStepTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PASSWORD, password);
        fragment.setArguments(args);
        return fragment;
    }

    private void displayProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(getActivity(), R.style.progress_dialog);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_telephone_step_two, container, false);
        mTelephoneEditText = (EditText) v.findViewById(R.id.telephone_edit_text);

        v.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Only emptiness is checked here. Any number format is left to the server.
                final String telephone = mTelephoneEditText.getText().toString();
                if (StringUtils.isEmpty(telephone)) {
                    mTelephoneEditText.setError("请输入新的手机号码");
                    return;
                }
                displayProgressDialog();
                // Held for the worker: after a rotation or leaving, getActivity() is null.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateTelephone(activity, telephone);
                    }
                }).start();
            }
        });
        return v;
    }

    /** Runs on a worker thread. */
    private void updateTelephone(final Activity activity, final String telephone) {
        // The application and its access token come from the captured activity, not from
        // getActivity(), which may already be null on this thread.
        final AppContext appContext = (AppContext) activity.getApplication();
        String message;
        try {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            // The password is sent again together with the new number. A wrong password comes back
            // as error code 401 and is mapped to 密码错误 below.
            parameters.put("password", getArguments().getString(ARG_PASSWORD));
            parameters.put("telephone", telephone);
            String destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/update_telephone");
            // The call blocks until the server answers. Returning normally counts as success;
            // every failure arrives as one of the exceptions caught below.
            ApiClient.postWithArguments(activity,
                    UrlUtils.addParameter(destUrl, "access_token", appContext.getAccessToken()),
                    parameters);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The account in AppContext changes only after the server has accepted the new
                    // number, so the stored number never runs ahead of the server.
                    appContext.getAccountInfo().setTelephone(telephone);
                    Toast.makeText(activity, "手机号码修改成功", Toast.LENGTH_SHORT).show();
                    // a screen that was rotated away or left is gone already
                    if (getActivity() != null) {
                        hideProgressDialog();
                        activity.finish();
                    }
                }
            });
            // Returning here skips the error toast at the end of the method.
            return;
        } catch (ApiLogicException e) {
            // Code 401 shows 密码错误 and 2911 shows the token_expired text. Any other code shows
            // system_error.
            if (e.getErrorCode() == 401) {
                message = "密码错误";
            } else if (e.getErrorCode() == 2911) {
                message = activity.getString(R.string.token_expired);
            } else {
                message = activity.getString(R.string.system_error);
            }
        } catch (IOException e) {
            // A network failure of the request arrives as IOException and shows the time_out text.
            message = activity.getString(R.string.time_out);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            message = activity.getString(R.string.system_error);
        }
        // The message is copied into a final local so the anonymous Runnable can capture it.
        final String errorMessage = message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only while the fragment is attached. The toast uses the
                // captured activity either way, so the error is still shown.
                if (getActivity() != null) {
                    hideProgressDialog();
                }
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
