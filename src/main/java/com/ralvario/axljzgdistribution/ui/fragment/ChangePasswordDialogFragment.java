/*
 * Changes the account password from a dialog: the new password is checked locally, then
 * AgentClient.updateAccountPassword is called on a background thread. The local checks run in
 * order, length first and then a match with the confirm field, and a failing check marks its field
 * with an error instead of sending anything. On success, a toast is posted, the dialog is
 * dismissed and the cached account info in AppContext is cleared. An IOException or
 * ApiLogicException becomes a Message for HandlerCustom, which toasts by code, flags the original
 * or new password field for 2900 or 2503, and dismisses the progress dialog. A finally block also
 * hides it on the UI thread.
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
public class ChangePasswordDialogFragment extends DialogFragment implements TraceFieldInterface{
    /**
     * Log tag used only by the catch-all failure branch.
     */
    private static final String TAG = "Change_Password_Dialog_Fragment";

    private Button mOkBtn;
    private Button mCancelBtn;
    private EditText mConfirmPwdEditText;
    private EditText mNewPwdEditText;
    private EditText mOriginalPwdEditText;
    /**
     * Null until the first valid submission, then reused; besides hideProgressDialog,
     * HandlerCustom also dismisses it directly after a coded failure.
     */
    private Dialog mProgressDialog;

    /**
     * Created in onCreateDialog, so it is bound to the UI thread's looper; the worker sends
     * failure codes here.
     */
    private Handler mHandler;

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
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_change_password_dialog, null);
        mOkBtn = (Button) v.findViewById(R.id.ok_btn);
        mCancelBtn = (Button) v.findViewById(R.id.cancel_btn);
        mOriginalPwdEditText = (EditText) v.findViewById(R.id.original_password_edit_text);
        mNewPwdEditText = (EditText) v.findViewById(R.id.new_password_edit_text);
        mConfirmPwdEditText = (EditText) v.findViewById(R.id.confirm_password_edit_text);
        // Created before the OK listener is attached, so it exists before any worker can send to
        // it.
        mHandler = new HandlerCustom(this);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              NBSEventTrace.onClickEvent(view);
                                              ChangePasswordDialogFragment.this.dismiss();
                                          }
                                      }
        );

        mOkBtn.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          NBSEventTrace.onClickEvent(view);
                                          // Example: a 5-character new password stops here with
                                          // password_too_short and nothing is sent; the original
                                          // password field is not checked locally at all.
                                          if (mNewPwdEditText.getText().toString().length() < 6) {
                                              mNewPwdEditText.setError(getString(R.string.password_too_short));
                                          } else if (!mNewPwdEditText.getText().toString().equals(mConfirmPwdEditText.getText().toString())) {
                                              // Reached only when the new password has at least 6
                                              // characters; equals compares exactly, so case and
                                              // spaces must match.
                                              mConfirmPwdEditText.setError("两次输入的密码不一致");
                                          } else {
                                              // Both local checks passed; the server can still
                                              // reject the request, for example with code 2503.
                                              displayProgressDialog();
                                              // Held for the worker: after a rotation or leaving, getActivity() is null.
                                              final Activity activity = getActivity();

                                              new Thread(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 // The fields are read on the worker thread when it
                                                                 // starts; the confirm field is never sent and only
                                                                 // serves the local check.
                                                                 String originalPwd = mOriginalPwdEditText.getText().toString();
                                                                 String newPwd = mNewPwdEditText.getText().toString();

                                                                 try {
                                                                     // Blocks until the server answers; it returns only
                                                                     // on success and otherwise throws one of the
                                                                     // exceptions caught below.
                                                                     AgentClient.updateAccountPassword(originalPwd,
                                                                             newPwd,
                                                                             activity.getBaseContext(),
                                                                             ((AppContext) activity.getApplication()).getAccessToken());
                                                                     // The toast uses the captured activity so it still
                                                                     // shows if the fragment has detached; the cached
                                                                     // account info is cleared right after, on the worker
                                                                     // thread.
                                                                     activity.runOnUiThread(new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             Toast.makeText(activity, activity.getString(R.string.update_password_succeed), Toast.LENGTH_SHORT).show();
                                                                             // a dialog that was rotated away or left is gone already
                                                                             if (getActivity() != null) {
                                                                                 dismiss();
                                                                             }
                                                                         }
                                                                     });
                                                                     ((AppContext) activity.getApplication()).cleanAccountInfo();
                                                                 } catch (IOException e) {
                                                                     // Any IOException is reported as code 15, which
                                                                     // HandlerCustom shows as the time-out toast.
                                                                     Message msg = Message.obtain();
                                                                     msg.what = 15;
                                                                     mHandler.sendMessage(msg);
                                                                 } catch (ApiLogicException e) {
                                                                     Message msg = Message.obtain();
                                                                     // The server's code is forwarded unchanged; a code
                                                                     // with no case in the handler shows no toast, but
                                                                     // the handler still dismisses the progress dialog.
                                                                     msg.what = e.getErrorCode();
                                                                     mHandler.sendMessage(msg);
                                                                 } catch (Exception e) {
                                                                     // Any other failure skips the handler, is logged,
                                                                     // and gets the generic system-error toast posted
                                                                     // directly.
                                                                     Log.e(TAG, e.fillInStackTrace().toString());
                                                                     activity.runOnUiThread(new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             Toast.makeText(activity, activity.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
                                                                         }
                                                                     });
                                                                 } finally {
                                                                     // Runs after success and after every failure branch;
                                                                     // the handler may already have dismissed the same
                                                                     // dialog, and dismissing a dialog that is not
                                                                     // showing does nothing.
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
                                                         }

                                              ).start();
                                          }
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
     * through the weak reference, which lets it be collected while messages wait.
     */
    private static class HandlerCustom extends Handler {
        WeakReference<DialogFragment> mFragmentReference;

        HandlerCustom(DialogFragment fragment) {
            mFragmentReference = new WeakReference<DialogFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangePasswordDialogFragment dialog = (ChangePasswordDialogFragment) mFragmentReference.get();
            // collected, or rotated away or left while the request ran
            if (dialog == null || dialog.getActivity() == null) {
                return;
            }

            // Example: an ApiLogicException carrying 2900 shows original_password_error as a toast
            // and also sets it as the error on the original password field.
            switch (msg.what) {
                // time out
                case 15: {
                    Toast.makeText(dialog.getActivity(),
                            dialog.getResources().getString(R.string.time_out),
                            Toast.LENGTH_SHORT).show();
                }
                break;

                // original password incorrect
                case 2900: {
                    Toast.makeText(dialog.getActivity(),
                            dialog.getString(R.string.original_password_error),
                            Toast.LENGTH_SHORT
                    ).show();
                    // Marks the field so the user sees which input to correct after the toast
                    // fades.
                    dialog.mOriginalPwdEditText.setError(dialog.getString(R.string.original_password_error));
                    break;
                }

                // new password too short
                case 2503: {
                    Toast.makeText(dialog.getActivity(),
                            dialog.getString(R.string.password_too_short),
                            Toast.LENGTH_SHORT
                    ).show();
                    // The server applied its own length rule even though the local check required
                    // at least 6 characters.
                    dialog.mNewPwdEditText.setError(dialog.getString(R.string.password_too_short));
                    break;
                }

                // token expired
                case 2911:
                    Toast.makeText(dialog.getActivity(),
                            dialog.getResources().getString(R.string.token_expired),
                            Toast.LENGTH_SHORT
                    ).show();
                    break;
            }

            // Runs for every code that reaches the switch, listed or not, so a coded failure
            // clears the progress dialog without waiting for the worker's finally post.
            if (dialog.mProgressDialog != null) {
                dialog.mProgressDialog.dismiss();
            }
        }

    }
}
