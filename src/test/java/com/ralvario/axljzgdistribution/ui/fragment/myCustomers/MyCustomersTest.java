/*
 * Robolectric tests of the my-customers screen, which holds a new-estate and a second-hand
 * customer list, and of both customer details screens, against a stub server. Customers are first
 * created by posting reports with `post`, then the screen is opened and its lists are paged by
 * scrolling. The static helpers list, text, post and scroll are also used by the favourites tests.
 * Details tests build the details activity from the intent the tapped row started.
 */
package com.ralvario.axljzgdistribution.ui.fragment.myCustomers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.ui.CustomerDetailsActivity;
import com.ralvario.axljzgdistribution.ui.LoginActivity;
import com.ralvario.axljzgdistribution.ui.MyCustomersActivity;
import com.ralvario.axljzgdistribution.ui.SecondHandHouseCustomerDetailsActivity;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCustomersTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The fragment's list, once it holds count rows. */
    public static RecyclerView list(Fragment fragment, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list_recycler_view);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == count;
            }
        });
        return list;
    }

    public static String text(Object parent, int id) {
        // Accepts an Activity or a View; any other parent type throws ClassCastException.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Needs a logged-in app, since the access token is appended to the API url as a query
     * parameter before the body is posted.
     */
    public static void post(AppContext app, String path, HashMap<String, Object> body) throws Exception {
        ApiClient.postWithArguments(app, UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), path),
                "access_token", app.getAccessToken()), body);
    }

    /** Scrolls as a user does and lets a started page load arrive. */
    public static void scroll(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // The pause gives a page request, started by the scroll, time to answer before waitFor
        // runs.
        Thread.sleep(300);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return true;
            }
        });
    }

    @Test
    public void newEstateCustomersLoadPageByPageAndOpenDetails() throws Exception {
        AppContext app = TestSupport.login("zhangwei", "123456");
        HashMap<String, Object> customer = new HashMap<String, Object>();
        customer.put("user_name", "新客户");
        customer.put("telephone", "13512345678");
        customer.put("remarks", "看三室");
        // A single estate id is sent for this new-estate report.
        customer.put("estate_ids", 3);
        post(app, "v2/me/customer", customer);

        MyCustomersActivity activity = Robolectric.buildActivity(MyCustomersActivity.class).setup().get();
        RecyclerView list = list(activity.getSupportFragmentManager().findFragmentById(R.id.new_estate_customer_fragment), 10);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The customer just posted is listed first, with the estate it was reported for and the
        // pending state.
        assertEquals("新客户", text(row, R.id.customer_name_text_view));
        assertEquals("御景湾", text(row, R.id.customer_prefer_estate_name));
        assertEquals("等待审核", text(row, R.id.customer_state));
        NewEstateCustomerFragment fragment = (NewEstateCustomerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.new_estate_customer_fragment);
        // After page 1 mCurrentPage already names the next page, 2, and loading is true.
        assertEquals(2, fragment.mCurrentPage);
        assertTrue(fragment.loading);

        list.scrollToPosition(9);
        // Showing row 9 asks for page 2, which adds four rows for 14 in all.
        list = list(activity.getSupportFragmentManager().findFragmentById(R.id.new_estate_customer_fragment), 14);
        // page 3 is empty: loading stays off and no further page is asked for
        scroll(list, 13);
        scroll(list, 0);
        scroll(list, 13);
        assertFalse(fragment.loading);
        // The empty page 3 moved mCurrentPage to 4, and the scrolls after it did not move it
        // further.
        assertEquals(4, fragment.mCurrentPage);
        list.findViewHolderForAdapterPosition(13).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The last row is the stub's customer with id 1, passed as the int extra "customerid".
        assertEquals(1, intent.getIntExtra("customerid", 0));
        final CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        // The details screen loads asynchronously, so its name field is polled before the other
        // fields are checked.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return text(details, R.id.customer_name).equals("刘洋");
            }
        });
        assertEquals("电话：13500000001", text(details, R.id.customer_telephone));
        assertEquals("状态：等待审核", text(details, R.id.customer_status));
        assertEquals("意向楼盘：瑞景苑", text(details, R.id.customer_estate));
        assertEquals("报备日期：2026-01-02", text(details, R.id.customer_add_date));
        assertEquals("备注：意向2室", text(details, R.id.customer_remarks));
    }

    @Test
    public void secondHandCustomersShowReportsAndDetailsRetryAfterAFailure() throws Exception {
        final AppContext app = TestSupport.login("zhangwei", "123456");
        // Seven second-hand reports are posted; with the customers the stub already holds they
        // make 11 rows.
        for (int i = 1; i <= 7; i++) {
            HashMap<String, Object> report = new HashMap<String, Object>();
            report.put("type", 1);
            report.put("user_name", "客户" + i);
            report.put("telephone", "1360000200" + i);
            report.put("estate_id", 1);
            report.put("estate_name", "阳光花园");
            report.put("remarks", "");
            post(app, "v2/me/second_hand_customer", report);
        }
        MyCustomersActivity activity = Robolectric.buildActivity(MyCustomersActivity.class).setup().get();
        RecyclerView list = list(activity.getSupportFragmentManager().findFragmentById(R.id.second_hand_customer_fragment), 10);
        // The newest report, 客户7, is listed first.
        assertEquals("客户7", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.customer_name_text_view));
        list.scrollToPosition(9);
        list = list(activity.getSupportFragmentManager().findFragmentById(R.id.second_hand_customer_fragment), 11);
        scroll(list, 10);
        View row = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("马超", text(row, R.id.customer_name_text_view));
        assertEquals("审核通过", text(row, R.id.customer_state));
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Second-hand customer ids are strings, unlike the int ids of new-estate customers.
        assertEquals("SH0001", intent.getStringExtra("customerid"));

        // an expired token fails the load; a tap on the message loads again
        final String token = app.getAccessToken();
        // The token is swapped only in the app; the saved copy is put back before the retry.
        app.setAccessToken("expired");
        SecondHandHouseCustomerDetailsActivity details = Robolectric.buildActivity(SecondHandHouseCustomerDetailsActivity.class, intent).setup().get();
        final View view = details.getSupportFragmentManager().findFragmentById(R.id.second_hand_customer_details_fragment).getView();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return view.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE;
            }
        });
        app.setAccessToken(token);
        // Tapping the error view starts the load again, now with the valid token.
        view.findViewById(R.id.tv_error).performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return text(view, R.id.customer_name).equals("马超");
            }
        });
        assertEquals("状态：审核通过", text(view, R.id.customer_status));
        ViewGroup records = (ViewGroup) view.findViewById(R.id.visit_records_container);
        // Two visit records are shown, each as date and note joined by two spaces.
        assertEquals(2, records.getChildCount());
        assertEquals("2026-01-13  电话沟通，预约周末看房", ((TextView) records.getChildAt(0)).getText().toString());
    }

    @Test
    public void agentWithNoCustomersSeesTwoEmptyLists() throws Exception {
        // This agent has no customers, so both fragments must reach their empty view.
        TestSupport.login("wangfang", "654321");
        MyCustomersActivity activity = Robolectric.buildActivity(MyCustomersActivity.class).setup().get();
        for (int id : new int[] {R.id.new_estate_customer_fragment, R.id.second_hand_customer_fragment}) {
            final View view = activity.getSupportFragmentManager().findFragmentById(id).getView();
            TestSupport.waitFor(new TestSupport.Condition() {
                @Override
                public boolean holds() {
                    return view.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
                }
            });
        }
    }

    @Test
    public void loggedOutGoesToLoginAndCloses() throws Exception {
        // Without a login the screen starts LoginActivity and finishes itself.
        MyCustomersActivity activity = Robolectric.buildActivity(MyCustomersActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
