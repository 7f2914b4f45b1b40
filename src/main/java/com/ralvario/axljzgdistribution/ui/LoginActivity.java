/*
 * Signs an agent in and leaves the result in AppContext. The login button checks both fields,
 * shows the progress dialog and runs login on a worker thread. login posts the username and
 * password to v2/login, reads access_token from the reply and loads the account info with it. It
 * then stores both in the application object and closes the screen. Each kind of failure maps to
 * its own message, and the dialog is hidden in every case.
 */
package com.ralvario.axljzgdistribution.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.api.AgentClient;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.AccountInfo;
import com.ralvario.axljzgdistribution.util.StringUtils;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.util.HashMap;

/**
 * 登录界面：用户名和密码换取access token，再把账户信息读入AppContext后关闭。
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private Dialog mProgressDialog;

    /**
     * One dialog is created lazily and reused for later attempts.
     */
    private void displayProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this, R.style.progress_dialog);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("登录");
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        mUserNameEditText = (EditText) findViewById(R.id.user_name_edit_text);
        mPasswordEditText = (EditText) findViewById(R.id.password_edit_text);

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                final String userName = mUserNameEditText.getText().toString();
                final String password = mPasswordEditText.getText().toString();
                // The username is checked first, so with both fields empty only the username error
                // shows.
                if (StringUtils.isEmpty(userName)) {
                    mUserNameEditText.setError("请输入用户名");
                } else if (StringUtils.isEmpty(password)) {
                    mPasswordEditText.setError("请输入密码");
                } else {
                    // Shown before the worker starts and hidden by login's finally block.
                    displayProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            login(userName, password);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Runs on a worker thread. The token is kept only once the account info has loaded with it,
     * so a failed login leaves nobody logged in.
     */
    private void login(String userName, String password) {
        try {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("user_name", userName);
            parameters.put("password", password);
            // The raw Class form of the post returns an Object, so the reply is cast to Gson's
            // JsonObject. A reply without access_token makes get return null, and the resulting
            // exception lands in the generic catch.
            JsonObject reply = (JsonObject) ApiClient.postWithArgumentsReturnObject(getBaseContext(),
                    UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/login"), parameters, JsonObject.class);
            String token = reply.get("access_token").getAsString();
            AccountInfo accountInfo = AgentClient.getAccountInfo(getBaseContext(), token);

            AppContext appContext = (AppContext) getApplication();
            // Both values are set on the worker thread; other screens read them afterwards through
            // getHasLogined and getAccessToken.
            appContext.setAccessToken(token);
            appContext.setAccountInfo(accountInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } catch (final ApiLogicException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //用户名或密码错误
                    if (e.getErrorCode() == 401) {
                        mPasswordEditText.setError("用户名或密码错误");
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.system_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (IOException e) {
            // IOException covers connection failures and the timeouts set in ApiClient's
            // parameters, so all of them read as a time-out to the user.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), getString(R.string.time_out),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // JSONException, a failed cast or a null reply ends here with the generic error.
            Log.e(TAG, e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), getString(R.string.system_error),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            // Posted after any success or error runnable, and the UI thread runs them in order, so
            // the dialog hides after the toast and finish have been queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            });
        }
    }
}
