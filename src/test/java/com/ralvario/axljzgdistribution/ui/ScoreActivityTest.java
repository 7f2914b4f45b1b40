/*
 * Tests the score screen and the exchange screens opened from its menu, using a stub server that
 * is started before each test and stopped after it. Most tests log in as "zhangwei", whose total
 * in the stub is 1200, then wait on text or toasts that appear once the stub replies. Other tests
 * cover error handling: a missing login, an expired token, a handler message sent directly, and a
 * stopped stub. The last test binds the list adapter directly to check the event label for each
 * code.
 */
package com.ralvario.axljzgdistribution.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.adapter.ScoreChangeListAdapter;
import com.ralvario.axljzgdistribution.bean.ScoreChangeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls the latest toast until it equals the expected text, because replies and their toasts
     * arrive after the click returns.
     */
    private static void waitForToast(final String text) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void pickMonth(ScoreActivity a, int year, int month) {
        a.findViewById(R.id.date_picker_btn).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so pickMonth(a, 2026, 2) calls updateDate(2026,
        // 1, 1), which is February 2026 and is shown as "2026年2月".
        dialog.updateDate(year, month - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private ScoreActivity openScore() throws Exception {
        TestSupport.login("zhangwei", "123456");
        final ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                // Waiting for the total of 1200 ensures the first load has finished before a test
                // starts picking months or menu items.
                return text(a, R.id.total_score_text_view).equals("1200");
            }
        });
        return a;
    }

    @Test
    public void monthRecordReloadsForPickedMonth() throws Exception {
        final ScoreActivity a = openScore();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.score_change_list);
        pickMonth(a, 2026, 2);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                // February 2026 has three records in the stub; the third row is the spending of
                // -100 dated 20 February.
                return list.getChildCount() == 3;
            }
        });
        assertEquals("2026年2月", text(a, R.id.textView6));
        View row = list.getChildAt(2);
        assertEquals("-100", ((TextView) row.findViewById(R.id.score_change_text_view)).getText().toString());
        assertEquals("消费", ((TextView) row.findViewById(R.id.score_change_event_text_view)).getText().toString());
        assertEquals("2026 年 02 月 20 日", ((TextView) row.findViewById(R.id.score_change_date_text_view)).getText().toString());
        pickMonth(a, 2025, 6);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                // June 2025 has no records, so the list empties while the total score stays at
                // 1200.
                return list.getAdapter().getItemCount() == 0;
            }
        });
        assertEquals("1200", text(a, R.id.total_score_text_view));
    }

    @Test
    public void leavingDuringALoadDismissesItsDialog() throws Exception {
        TestSupport.login("zhangwei", "123456");
        // While the lock is held the stub cannot answer, so the progress dialog is still showing
        // when the activity is destroyed, and destroying it must dismiss the dialog.
        synchronized (mServer) {
            ActivityController<ScoreActivity> controller = Robolectric.buildActivity(ScoreActivity.class).setup();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            controller.pause().stop().destroy();
            assertFalse(progress.isShowing());
        }
    }

    @Test
    public void loggedOutRedirectsToLoginAndFinishes() {
        // No login is made in this test, so the screen must send the user to the login activity
        // and finish.
        ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void handlerToastsErrorCodes() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // The stub rejects the token "expired" on the first load, which must produce the
        // token-expired toast.
        app.setAccessToken("expired");
        ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        waitForToast(a.getString(R.string.token_expired));
        Handler handler = ReflectionHelpers.getField(a, "mHandler");
        // Sends message 2989 straight to the private handler and expects the unauthorized toast.
        handler.sendEmptyMessage(2989);
        waitForToast(a.getString(R.string.un_authorized));
        // With the stub stopped, the next month load cannot connect and must end in the time-out
        // toast.
        mServer.stop();
        pickMonth(a, 2026, 1);
        waitForToast(a.getString(R.string.time_out));
    }

    @Test
    public void exchangeRequestFormFromMenu() throws Exception {
        ScoreActivity score = openScore();
        shadowOf(score).clickMenuItem(R.id.score_change_money);
        Intent intent = shadowOf(score).getNextStartedActivity();
        ScoreChangeRequestActivity a = Robolectric.buildActivity(ScoreChangeRequestActivity.class, intent).setup().get();
        EditText amount = (EditText) a.findViewById(R.id.score_edit_text);
        // An empty amount is rejected on the screen; 5000 is above the 1200 points and is rejected
        // by the stub; 300 is accepted and closes the screen.
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals(a.getString(R.string.score_change_empty), ShadowToast.getTextOfLatestToast());
        amount.setText("5000");
        a.findViewById(R.id.submit_btn).performClick();
        waitForToast("积分不足，无法兑换");
        amount.setText("300");
        a.findViewById(R.id.submit_btn).performClick();
        waitForToast(a.getString(R.string.score_change_done));
        assertTrue(a.isFinishing());
        // Two requests were already stored, so the new one is the third at index 2, with a Score
        // of 300.
        JsonObject last = mServer.state().getAsJsonArray("score_change_requests").get(2).getAsJsonObject();
        assertEquals(300, last.get("Score").getAsInt());
        assertEquals(3, mServer.state().getAsJsonArray("score_change_requests").size());
    }

    @Test
    public void exchangeListShowsRequestsFromMenu() throws Exception {
        ScoreActivity score = openScore();
        // Sets the second stored request to 250 points; that edited request is expected as the
        // first row, in the waiting state, and the other row as already exchanged.
        mServer.state().getAsJsonArray("score_change_requests").get(1).getAsJsonObject().addProperty("Score", 250);
        shadowOf(score).clickMenuItem(R.id.score_change_list);
        Intent intent = shadowOf(score).getNextStartedActivity();
        ScoreChangeRequestListActivity a = Robolectric.buildActivity(ScoreChangeRequestListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.score_change_request_list_fragment);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return list.getChildCount() == 2;
            }
        });
        View newest = list.getChildAt(0);
        assertEquals("兑换250积分", ((TextView) newest.findViewById(R.id.score_change_request_description_text_view)).getText().toString());
        assertEquals("等待审核", ((TextView) newest.findViewById(R.id.score_change_request_state_text_view)).getText().toString());
        assertEquals("已兑换", ((TextView) list.getChildAt(1).findViewById(R.id.score_change_request_state_text_view)).getText().toString());
    }

    @Test
    public void eventLabels() {
        // The label expected for each event code is at the index equal to that code, 0 to 15;
        // codes 11 and 15 expect the same text.
        String[] labels = {"注册", "验证电话号码", "验证email", "一手房申报客户通过审核", "一手房求购客户通过审核",
                "二手房申报客户通过审核", "求租客户通过审核", "出租客户通过审核", "消费", "二手房申报客户求购通过",
                "二手房出售客户成交", "(･∀･)", "出租客户成交", "求租客户成交", "一手房求购成交", "(･∀･)"};
        ArrayList<ScoreChangeItem> items = new ArrayList<>();
        for (int code = 0; code < labels.length; code++) {
            ScoreChangeItem item = new ScoreChangeItem();
            item.setScoreChangeEventCode(code);
            item.setScoreChangeDate(new Date());
            items.add(item);
        }
        ScoreChangeListAdapter adapter = new ScoreChangeListAdapter(items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int code = 0; code < labels.length; code++) {
            // Creates and binds one holder per code outside any RecyclerView, so the event label
            // text can be read straight from the holder.
            ScoreChangeListAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, code);
            assertEquals(labels[code], holder.mScoreChangeEventTextView.getText().toString());
        }
    }
}
