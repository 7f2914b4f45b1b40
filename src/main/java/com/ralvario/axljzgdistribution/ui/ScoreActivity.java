/*
 * Shows the user's score changes for one month in a list with the total score, and lets the user
 * pick another year and month from a picker whose day spinner is hidden. onCreate sends the user
 * to login when the app-wide login flag is false; otherwise it wires the list and handler and
 * calls initDisplay to load the current month. loadRecord fetches on a worker thread; success
 * reaches updateDisplay via runOnUiThread, and failures reach HandlerCustom as message codes. Both
 * paths hide the shared progress dialog and clear mIsLoading, which onDateSet checks to ignore
 * picks made during a load.
 */
package com.ralvario.axljzgdistribution.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.ScoreChangeListAdapter;
import com.ralvario.axljzgdistribution.api.AgentClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.AccountInfo;
import com.ralvario.axljzgdistribution.bean.ScoreChangeItem;
import com.ralvario.axljzgdistribution.bean.ScoreRecord;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class ScoreActivity extends BaseActivity implements
        DatePickerDialog.OnDateSetListener {

    public static final String YEAR = "ScoreActivity.Year";
    public static final String MONTH = "ScoreActivity.Month";

    private static final String TAG = "Score_Activity";

    private AgentClient mAgentClient;
    private Dialog mProgressDialog;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ScoreChangeListAdapter mScoreChangeListAdapter;
    /**
     * Static, so the same list backs the adapter of every instance of this screen and keeps the
     * last loaded month's items until updateDisplay replaces them.
     */
    private static ArrayList<ScoreChangeItem> mScoreChangeItems = new ArrayList<>();
    private Handler mHandler;
    private RelativeLayout mDatePickerBtn;
    /**
     * True from the start of loadRecord until either the UI-thread success callback or
     * HandlerCustom resets it.
     */
    private boolean mIsLoading = false;

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear from the picker starts at 0, so 1 is added before logging, labelling and
        // loading; a pick of 11 loads month 12.
        Log.d(TAG, "select date is " + year + "/" + (monthOfYear + 1));
        // A pick that arrives while a load is running is dropped entirely, so the label never
        // shows a month other than the one being fetched.
        if (!mIsLoading) {
            ((TextView) mDatePickerBtn.findViewById(R.id.textView6))
                    .setText(year + "年" + (monthOfYear + 1) + "月");
            loadRecord(year, (monthOfYear + 1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        AppContext appContext = (AppContext) getApplicationContext();
        // When not logged in, only the login screen is started; views, adapter and handler stay
        // unset, and onResume then closes this screen.
        if (!appContext.getHasLogined()) {
            redirectToLogin();
        } else {
            mRecyclerView = (RecyclerView) findViewById(R.id.score_change_list);
            mDatePickerBtn = (RelativeLayout) findViewById(R.id.date_picker_btn);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(
                    R.mipmap.ic_close_white_18dp);
            setTitle("积分详情");
            getActionBarToolbar().setNavigationOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            finish();
                        }
                    }
            );

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter holds the shared list itself, so updateDisplay only has to refill that
            // list and notify.
            mScoreChangeListAdapter = new ScoreChangeListAdapter(mScoreChangeItems);
            mRecyclerView.setAdapter(mScoreChangeListAdapter);
            // Created here on the main thread, so its messages are handled on the main thread,
            // where the toasts and dialog calls must run.
            mHandler = new HandlerCustom(this);

            mDatePickerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    createDialogWithoutDateField().show();
                }
            });

            // Must come after mHandler and the adapter are set, since the load it starts uses
            // both.
            initDisplay();
        }

    }

    // Builds a year/month picker by hiding the day spinner through reflection.
    private DatePickerDialog createDialogWithoutDateField() {
        Calendar cal = Calendar.getInstance();// 获取日历对象。
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        // Starts at the current year and month; the dialog calls onDateSet on this activity when
        // the user confirms.
        DatePickerDialog dpd = new DatePickerDialog(this, this, year, month, 24);
        try {
            // Finds the dialog's private mDatePicker field and, in that field's type, the
            // mDaySpinner field by name, then hides that view so only year and month remain.
            Field[] datePickerDialogFields = dpd.getClass()
                    .getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField
                            .get(dpd);
                    Field[] datePickerFields = datePickerDialogField
                            .getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // If any reflection step throws, the error is swallowed and the dialog is returned as
        // built, with its day spinner still showing.
        return dpd;
    }

    private void displayProgressDialog() {
        // One dialog is created lazily and reused for every load, so hideProgressDialog dismisses
        // the one that was shown.
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this, R.style.progress_dialog);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Null until the first load, so hiding before any load does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    private void initDisplay(){

        // Calendar.MONTH is 0-based, so 1 is added for both the label and the request, matching
        // what onDateSet passes.
        Calendar cal = Calendar.getInstance();// 获取日历对象。
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        ((TextView) mDatePickerBtn.findViewById(R.id.textView6))
                .setText(year + "年" + (month + 1) + "月");
        loadRecord(year, (month + 1));
    }

    /**
     * Must run on the main thread, since it touches the adapter and views; loadRecord reaches it
     * through runOnUiThread.
     */
    public void updateDisplay(ScoreRecord record) {

        // Clearing before addAll replaces rather than appends, so switching months shows only the
        // new month's items.
        mScoreChangeItems.clear();
        mScoreChangeItems.addAll(record.getScoreChangeList());
        mScoreChangeListAdapter.notifyDataSetChanged();
        TextView totalScoreTextView = (TextView)findViewById(R.id.total_score_text_view);
        totalScoreTextView.setText(record.getTotalScore() + "");
        // The new total is also copied into the app-wide account info, so other screens reading it
        // see the score just loaded.
        AppContext appContext = (AppContext) getApplicationContext();
        AccountInfo accountInfo = appContext.getAccountInfo();
        accountInfo.setScore(record.getTotalScore());
        appContext.setAccountInfo(accountInfo);
    }

    /**
     * Static with a weak reference so a pending message does not keep a finished activity alive;
     * if the activity is gone, the message is dropped.
     */
    private static class HandlerCustom extends Handler {

        WeakReference<BaseActivity> mActivityReference;

        HandlerCustom(BaseActivity activity) {
            mActivityReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ScoreActivity activity = (ScoreActivity) mActivityReference
                    .get();
            if (activity == null) {
                return;
            }
            // Code 15 comes from the IOException branch of loadRecord; 2911 and 2989 are matched
            // against ApiLogicException error codes; any other code, including 244 from the
            // generic branch, shows no toast.
            switch (msg.what) {
                case 15:
                    Toast.makeText(activity.getBaseContext(),
                            activity.getString(R.string.time_out),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2911:
                    Toast.makeText(activity.getBaseContext(),
                            activity.getString(R.string.token_expired),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2989:
                    Toast.makeText(activity.getBaseContext(),
                            activity.getString(R.string.un_authorized),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs for every code, so the dialog is hidden and new picks are accepted again even
            // when no toast was shown.
            activity.hideProgressDialog();
            activity.mIsLoading = false;
        }
    }

    /**
     * month here is 1-based; both callers add 1 to the 0-based calendar or picker value before
     * calling.
     */
    public void loadRecord(final int year, final int month) {

        // Dialog and flag are set on the calling thread before the worker starts, so a second pick
        // cannot slip in before mIsLoading is true.
        displayProgressDialog();
        mIsLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network call runs on this new thread, off the main thread; the access
                    // token is read from the application at that moment.
                    final ScoreRecord record = AgentClient.getScoreRecordWithDate(year, month, getBaseContext(),
                            ((AppContext) getApplication()).getAccessToken());
                    // The result is handed to the main thread, where the dialog is hidden, the
                    // flag cleared and the list refreshed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            hideProgressDialog();
                            mIsLoading = false;
                            updateDisplay(record);
                        }
                    });
                }  catch (IOException e) {
                    // Failures skip runOnUiThread and go through mHandler instead, which also
                    // hides the dialog and clears the flag.
                    Message msg = Message.obtain();
                    msg.what = 15;
                    mHandler.sendMessage(msg);
                } catch (ApiLogicException e) {
                    Message msg = Message.obtain();
                    // The server's error code becomes the message code, so HandlerCustom picks the
                    // toast from it.
                    msg.what = e.getErrorCode();
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    Message msg = Message.obtain();
                    msg.what = 244;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext appContext = (AppContext) getApplicationContext();
        // Closes the screen whenever it resumes without login, including right after onCreate sent
        // the user to the login screen.
        if (!appContext.getHasLogined()) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load may still run; its dialog must not outlive this screen's window.
        hideProgressDialog();
    }

    private void redirectToLogin() {
        // Only starts the login screen; closing this one is left to onResume.
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_score, menu);

        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item opens its screen and returns true; any other item, such as the home
        // button, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.score_change_list:
                Intent intent1 = new Intent(this, ScoreChangeRequestListActivity.class);
                startActivity(intent1);
                break;
            case R.id.score_change_money:
                Intent intent2 = new Intent(this, ScoreChangeRequestActivity.class);
                startActivity(intent2);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
