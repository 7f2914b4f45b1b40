/*
 * The submit button rejects an empty field with a toast and otherwise passes the number to submit.
 * submit shows the progress dialog and posts the amount from a worker thread. The worker never
 * touches views: it puts SUCCEED or FAILED, plus a message, into a Message for HandlerCustom. That
 * handler runs on the main thread, dismisses the dialog, and either finishes the activity or
 * toasts the message. It holds the fragment only weakly and drops results that arrive after the
 * fragment has lost its activity.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The score exchange form of ScoreChangeRequestActivity: posts the amount as v2/me/score_change_request
 * and closes the screen once the request is stored.
 */
public class ScoreChangeRequestFragment extends Fragment {
    private static final String TAG = "Score_Change_Request_Fragment";
    /**
     * These are the values for Message.what. HandlerCustom tests only for SUCCEED, so any other
     * value is treated as a failure.
     */
    private static final int SUCCEED = 0;
    private static final int FAILED = 1;

    private EditText mScoreEditText;
    private Button mSubmitBtn;
    private MyProgressDialog mProgressDialog;
    /**
     * The handler is created on the main thread in onCreateView, so its messages are handled there
     * even when the worker sends them.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_score_change_request, container, false);
        mScoreEditText = (EditText) v.findViewById(R.id.score_edit_text);
        mSubmitBtn = (Button) v.findViewById(R.id.submit_btn);
        mHandler = new HandlerCustom(this);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                String score = mScoreEditText.getText().toString();
                // An empty field stops here with a toast, before any dialog or thread is started.
                if (StringUtils.isEmpty(score)) {
                    Toast.makeText(getActivity(), getString(R.string.score_change_empty),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                submit(Integer.parseInt(score));
            }
        });
        return v;
    }

    private void submit(final int score) {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(getActivity(), R.style.progress_dialog);
        }
        mProgressDialog.show();
        // The application context, not the activity, is captured for the worker. The request and
        // its error strings therefore do not depend on the screen still existing.
        final AppContext appContext = (AppContext) getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message.obtain takes a message from the shared pool. Every branch below sets
                // what, and the message is sent exactly once after them.
                Message msg = Message.obtain();
                try {
                    HashMap<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("score", score);
                    String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(),
                            "v2/me/score_change_request"), "access_token", appContext.getAccessToken());
                    ApiClient.postWithArguments(appContext, url, parameters);
                    msg.what = SUCCEED;
                } catch (ApiLogicException e) {
                    msg.what = FAILED;
                    // The server's own error text is shown as it is, unlike the fixed texts of the
                    // other two branches.
                    msg.obj = e.getMessage();
                } catch (IOException e) {
                    msg.what = FAILED;
                    msg.obj = appContext.getString(R.string.time_out);
                } catch (Exception e) {
                    msg.what = FAILED;
                    msg.obj = appContext.getString(R.string.system_error);
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The class is static so it holds no implicit reference to the fragment. A queued message
     * therefore cannot keep a finished fragment in memory.
     */
    private static class HandlerCustom extends Handler {
        WeakReference<ScoreChangeRequestFragment> mFragmentReference;

        HandlerCustom(ScoreChangeRequestFragment fragment) {
            mFragmentReference = new WeakReference<ScoreChangeRequestFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ScoreChangeRequestFragment fragment = mFragmentReference.get();
            // A result that arrives after the fragment was collected or detached is dropped, and
            // the dialog is not dismissed here.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            FragmentActivity activity = fragment.getActivity();
            // submit sets mProgressDialog before starting the thread that sends any message, so it
            // is not null here.
            fragment.mProgressDialog.dismiss();
            if (msg.what == SUCCEED) {
                Toast.makeText(activity, activity.getString(R.string.score_change_done),
                        Toast.LENGTH_SHORT).show();
                // Success finishes the host activity, not only this fragment.
                activity.finish();
            } else {
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
