/*
 * Edits the user's nickname in a dialog and sends it as a JSON POST through the app-wide Volley
 * queue held by AppContext. Tapping OK shows a progress dialog, puts the nick_name field in the
 * body and the access token in the URL, then queues the request. On success, the cached
 * AccountInfo is updated first; then, if the fragment is still attached, PersonInfoActivity
 * refreshes its display, a toast is shown and both dialogs close. On error, a retry toast is shown
 * and the progress dialog is hidden. HandlerCustom maps codes 15 and 2911 to toasts.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.AccountInfo;
import com.ralvario.axljzgdistribution.ui.PersonInfoActivity;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ChangeNickDialogFragment extends DialogFragment implements TraceFieldInterface{
    private static final String TAG = "Change_Nick_Dialog_Fragment";

    private Button mOkBtn;
    private Button mCancelBtn;
    private EditText mNickNameEditText;
    private Handler mHandler;

    /**
     * Null until the first OK tap, then reused; hideProgressDialog does nothing while it is still
     * null.
     */
    private MyProgressDialog mProgressDialog;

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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_chagne_nick_name_dialog, null);
        mOkBtn = (Button) v.findViewById(R.id.ok_btn);
        mCancelBtn = (Button) v.findViewById(R.id.cancel_btn);
        mNickNameEditText = (EditText) v.findViewById(R.id.nick_name_edit_text);
        // Bound to the thread running onCreateDialog; it reaches the fragment only through a weak
        // reference.
        mHandler = new HandlerCustom(this);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                ChangeNickDialogFragment.this.dismiss();
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                displayProgressDialog();
                // Held for the answer: after a rotation or leaving, getActivity() is null.
                final AppContext appContext = (AppContext) getActivity().getApplicationContext();

                JSONObject jsonObject = new JSONObject();

                // accumulate on a fresh object simply stores the value under nick_name; if it
                // throws, the error is only printed and the body is sent without that field.
                try {
                    jsonObject.accumulate("nick_name", mNickNameEditText.getText().toString());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // The endpoint comes from the configured API server; the token travels in the
                // query string, the nickname in the JSON body.
                String destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(),
                        "v2/me/update_nick_name");
                destUrl = UrlUtils.addParameter(destUrl, "access_token", appContext.getAccessToken());

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        destUrl,
                        jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // The cache is updated before the detach check, so the stored
                                // nickname matches the server even when the dialog is gone; the
                                // text is read from the field again at response time.
                                AccountInfo accountInfo = appContext.getAccountInfo();
                                accountInfo.setNickName(mNickNameEditText.getText().toString());
                                appContext.setAccountInfo(accountInfo);
                                // rotated away or left while the request ran: nothing left to show
                                if (getActivity() == null) {
                                    return;
                                }
                                ((PersonInfoActivity) ChangeNickDialogFragment.this.getActivity()).updateDisplay();
                                Toast.makeText(ChangeNickDialogFragment.this.getActivity(),
                                        "昵称更新成功",
                                        Toast.LENGTH_SHORT).show();
                                // The progress dialog is hidden after the success toast, and
                                // dismiss then closes this dialog as well.
                                hideProgressDialog();
                                dismiss();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Once detached, the failure shows nothing.
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(ChangeNickDialogFragment.this.getActivity(),
                                        "出错啦，请重试！",
                                        Toast.LENGTH_SHORT).show();
                                hideProgressDialog();
                            }
                        });

                // Volley delivers both listeners on the main thread by default, so their UI calls
                // need no runOnUiThread.
                appContext.addToRequestQueue(request);
            }
        });

        builder.setView(v);
        return  builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

    /**
     * Static, so it holds no hidden reference to the fragment; it reaches the fragment through the
     * weak reference only.
     */
    private static class HandlerCustom extends Handler {
        WeakReference<DialogFragment> mFragmentReference;

        HandlerCustom(DialogFragment fragment) {
            mFragmentReference = new WeakReference<DialogFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangeNickDialogFragment dialog = (ChangeNickDialogFragment) mFragmentReference.get();

            // Code 15 shows the time-out text and 2911 the token-expired text; any other code
            // matches no case and shows nothing.
            switch (msg.what) {
                // time out
                case 15: {
                    Toast.makeText(dialog.getActivity(),
                            dialog.getString(R.string.time_out),
                            Toast.LENGTH_SHORT
                    ).show();
                    break;
                }

                // token expired
                case 2911: {
                    Toast.makeText(dialog.getActivity(),
                            dialog.getString(R.string.token_expired),
                            Toast.LENGTH_SHORT
                    ).show();
                    break;
                }
            }
        }
    }
}
