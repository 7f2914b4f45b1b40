/*
 * Collects a bank account number and full name in a dialog and submits them for review on a
 * background thread. Tapping OK shows a progress dialog, captures the host activity and calls
 * AgentClient.authBankAccount off the UI thread. On success, a toast and the dismissal are posted
 * back through runOnUiThread. An IOException or ApiLogicException becomes a Message for
 * HandlerCustom, which picks a toast by code. Whatever the outcome, the finally block asks the UI
 * thread to hide the progress dialog, which happens only while the fragment still has an activity.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.api.AgentClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.lang.ref.WeakReference;

@NBSInstrumented
public class AuthBankAccountDialog extends DialogFragment implements TraceFieldInterface{
    /**
     * Log tag used only by the catch-all failure branch.
     */
    private static final String TAG = "AuthBankAccountDialog";

    private EditText mBankAccountEditText;
    private EditText mFullNameEditText;
    private Button mOkBtn;
    private Button mCancelBtn;
    /**
     * Created in onCreateDialog, so it is bound to that thread's looper; the worker sends failure
     * codes here so their toasts run on the UI thread.
     */
    private Handler mHandler;

    /**
     * Null until the first OK tap, then reused for every later submission; hideProgressDialog does
     * nothing while it is still null.
     */
    private Dialog mProgressDialog;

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
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Created before the listeners are attached, so it exists before any OK tap can start the
        // worker that sends to it.
        mHandler = new HandlerCustom(this);
        // Inflated with no parent because the AlertDialog supplies the container through setView
        // below.
        View v = inflater.inflate(R.layout.fragment_auth_bank_account_dialog, null);
        mBankAccountEditText = (EditText) v.findViewById(R.id.bank_account_edit_text);
        mFullNameEditText = (EditText) v.findViewById(R.id.full_name_edit_text);
        mOkBtn = (Button) v.findViewById(R.id.ok_btn);
        mCancelBtn = (Button) v.findViewById(R.id.cancel_btn);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                AuthBankAccountDialog.this.dismiss();
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                displayProgressDialog();
                // Held for the worker: after a rotation or leaving, getActivity() is null.
                final Activity activity = getActivity();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Blocking network call made on the worker thread; both fields are
                            // read when the worker reaches this line. It returns only on success
                            // and otherwise throws one of the exceptions caught below.
                            AgentClient.authBankAccount(mBankAccountEditText.getText().toString(),
                                    mFullNameEditText.getText().toString(),
                                    activity.getBaseContext(),
                                    ((AppContext) activity.getApplication()).getAccessToken());
                            // Toasting and dismissing must happen on the UI thread; the toast uses
                            // the captured activity so it still appears if the fragment has
                            // detached.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "信息提交成功，请耐心等待审核！", Toast.LENGTH_SHORT).show();
                                    // a dialog that was rotated away or left is gone already
                                    if (getActivity() != null) {
                                        AuthBankAccountDialog.this.dismiss();
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // Any IOException is reported as code 15, which HandlerCustom shows as
                            // the time-out toast.
                            Message msg = Message.obtain();
                            msg.what = 15;
                            AuthBankAccountDialog.this.mHandler.sendMessage(msg);
                        } catch (ApiLogicException e) {
                            Message msg = Message.obtain();
                            // The server's error code is forwarded unchanged: 2911 gets the
                            // token-expired toast and every other code falls to the handler's
                            // system-error default.
                            msg.what = e.getErrorCode();
                            AuthBankAccountDialog.this.mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            // Any other failure skips the handler, is logged, and gets the generic
                            // system-error toast posted directly.
                            Log.e(TAG, e.fillInStackTrace().toString());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } finally {
                            // Runs after success and after every catch branch, so the progress
                            // dialog is hidden however the call ended, unless the fragment no
                            // longer has an activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        hideProgressDialog();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        builder.setView(v);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this dialog's simple class name as started to the application state monitor;
        // onStop reports the matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

    /**
     * Static, so it holds no hidden reference to the fragment; it reaches the fragment only
     * through the weak reference, which lets the fragment be collected while messages are still
     * queued.
     */
    private static class HandlerCustom extends Handler {
        WeakReference<DialogFragment> mFragmentReference;

        HandlerCustom(DialogFragment fragment) {
            mFragmentReference = new WeakReference<DialogFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthBankAccountDialog dialog = (AuthBankAccountDialog) mFragmentReference.get();
            // collected, or rotated away or left while the request ran
            if (dialog == null || dialog.getActivity() == null) {
                return;
            }

            // Example: an IOException in the worker arrives as what = 15 and shows time_out; an
            // ApiLogicException carrying 2911 shows token_expired.
            switch (msg.what) {
                // time out
                case 15: {
                    Toast.makeText(dialog.getActivity(),
                            dialog.getResources().getString(R.string.time_out),
                            Toast.LENGTH_SHORT).show();
                }
                break;

                // token expired
                case 2911: {
                    Toast.makeText(dialog.getActivity(),
                            dialog.getString(R.string.token_expired),
                            Toast.LENGTH_SHORT
                    ).show();
                    break;
                }

                // Any code not listed above, including unrecognised API codes, shows the generic
                // system error.
                default:
                    Toast.makeText(dialog.getActivity(),
                            dialog.getString(R.string.system_error),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
