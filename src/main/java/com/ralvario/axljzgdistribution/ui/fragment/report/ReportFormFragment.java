/*
 * Builds and sends the shared report form. onCreateView inflates the fields and gives the estate
 * box its suggestion adapter. Subclasses then attach their own listeners to that box and to the
 * submit button. postReport checks the login, then the name, the telephone and the picked estate,
 * in that order, and stops at the first that is missing with a toast. When all are present it
 * posts six parameters, and after a successful post it clears the form. Each kind of failure gets
 * its own toast.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.EstateAutoCompleteAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.EstateAutoCompleteItem;
import com.ralvario.axljzgdistribution.ui.LoginActivity;
import com.ralvario.axljzgdistribution.util.StringUtils;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * The form the four report fragments share: customer name, telephone, remarks and an estate picked
 * from the auto-complete list. Each subclass gives its report type and wires its own estate item
 * and submit listeners.
 */
abstract class ReportFormFragment extends Fragment {
    private static final String TAG = "Report_Form_Fragment";

    /** type of v2/me/second_hand_customer: 1 buy, 2 sell, 3 rent out, 4 rent */
    private final int mType;

    private EditText mUserNameEditText;
    private EditText mTelephoneEditText;
    private EditText mRemarksEditText;
    /**
     * Package-private so that subclasses can attach listeners once super.onCreateView has found
     * these views.
     */
    Button mSubmitBtn;
    AutoCompleteTextView mEstateNameEditText;
    /**
     * The picked estate. postReport refuses to send while it is null, and sets it back to null
     * after a successful report.
     */
    EstateAutoCompleteItem mSelectEstateItem;

    /**
     * Each subclass passes its fixed report type, which is sent as the type parameter.
     */
    ReportFormFragment(int type) {
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_form, container, false);
        mUserNameEditText = (EditText) view.findViewById(R.id.report_user_name);
        mTelephoneEditText = (EditText) view.findViewById(R.id.report_telephone);
        mRemarksEditText = (EditText) view.findViewById(R.id.report_remarks);
        mSubmitBtn = (Button) view.findViewById(R.id.report_submit_btn);
        mEstateNameEditText = (AutoCompleteTextView) view.findViewById(R.id.report_estate_name);
        // The adapter supplies the estate suggestions shown while the user types.
        mEstateNameEditText.setAdapter(new EstateAutoCompleteAdapter(getActivity()));
        return view;
    }

    /**
     * Runs on the submit listener's thread; the login screen and every message go to the UI thread.
     */
    void postReport() {
        final Activity activity = getActivity();
        AppContext appContext = (AppContext) activity.getApplicationContext();
        // When not logged in, the login screen opens instead, and nothing is checked or posted.
        if (!appContext.getHasLogined()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            });
            return;
        }
        // Name and telephone are trimmed, so input of only spaces counts as empty. Remarks are
        // sent untrimmed.
        String userName = mUserNameEditText.getText().toString().trim();
        String telephone = mTelephoneEditText.getText().toString().trim();
        // Only the first failing check produces a message; the checks after it are not reached.
        if (StringUtils.isEmpty(userName)) {
            showMessage(activity, activity.getString(R.string.report_user_name_empty));
            return;
        }
        if (StringUtils.isEmpty(telephone)) {
            showMessage(activity, activity.getString(R.string.report_telephone_empty));
            return;
        }
        if (mSelectEstateItem == null) {
            showMessage(activity, activity.getString(R.string.report_estate_empty));
            return;
        }

        // The values mix ints and Strings, hence Object.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("type", mType);
        parameters.put("user_name", userName);
        parameters.put("telephone", telephone);
        parameters.put("estate_id", mSelectEstateItem.getEstateId());
        parameters.put("estate_name", mSelectEstateItem.getEstateName());
        parameters.put("remarks", mRemarksEditText.getText().toString());
        String url = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/second_hand_customer");
        // The token goes in the query string, not among the posted parameters.
        url = UrlUtils.addParameter(url, "access_token", appContext.getAccessToken());
        try {
            ApiClient.postWithArguments(activity, url, parameters);
            // The form is cleared only when the post returned without an exception, and on the UI
            // thread because the views belong to it. Since mSelectEstateItem is reset as well, a
            // second submit is refused until a new estate is picked.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUserNameEditText.setText("");
                    mTelephoneEditText.setText("");
                    mRemarksEditText.setText("");
                    mEstateNameEditText.setText("");
                    mSelectEstateItem = null;
                    Toast.makeText(activity, R.string.report_succeed, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ApiLogicException ex) {
            // Error code 2911 gets the expired-token text; any other logic error shows the
            // exception's own message.
            showMessage(activity, ex.getErrorCode() == 2911
                    ? activity.getString(R.string.token_expired) : ex.getMessage());
        } catch (IOException ex) {
            Log.e(TAG, "report failed", ex);
            showMessage(activity, activity.getString(R.string.time_out));
        } catch (Exception ex) {
            Log.e(TAG, "report failed", ex);
            showMessage(activity, activity.getString(R.string.system_error));
        }
    }

    /**
     * Toasts must be shown from the UI thread, so postReport can use this from its worker thread.
     */
    private static void showMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
