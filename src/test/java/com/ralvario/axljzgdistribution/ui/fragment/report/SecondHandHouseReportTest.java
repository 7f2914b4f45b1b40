/*
 * Each test hosts SecondHandHouseReport in a bare FragmentActivity and runs it against a fresh
 * stub server, which is stopped afterwards. The helpers follow the user's steps: fill picks a form
 * and types the name and telephone, typeEstate types into the estate box and waits for its
 * dropdown, and submit clicks and waits for a given toast. Successful reports are checked against
 * the records the stub keeps. Failed ones are checked by their toast and by that list not growing.
 * fill must run before the other fields are set, because picking a form replaces the one whose
 * views they belong to.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.bean.EstateAutoCompleteItem;
import com.ralvario.axljzgdistribution.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 推荐客户 tab hosted in an activity, run against the stub: estate lookup over SOAP, the four
 * forms posting v2/me/second_hand_customer, and the refused submits.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandHouseReportTest {
    private StubServer mServer;
    private FragmentActivity mActivity;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().windowFocusChanged(true).get();
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SecondHandHouseReport()).commitNow();
        // Robolectric leaves the window GONE, which keeps AutoCompleteTextView's dropdown shut.
        ReflectionHelpers.callInstanceMethod(mActivity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // showForm commits its transaction asynchronously, so the looper must run before any form
        // field can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private TextView text(int id) {
        return (TextView) mActivity.findViewById(id);
    }

    /** Picks the form, then fills name and telephone. */
    private void fill(int choice, String name, String telephone) {
        // A new choice makes SecondHandHouseReport replace the form with commit(). Idling runs
        // that transaction, so the text() calls below find the new form's fields rather than null.
        mActivity.findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        text(R.id.report_user_name).setText(name);
        text(R.id.report_telephone).setText(telephone);
    }

    /** Types the prefix into the estate box and returns the dropdown once it shows. */
    private ListView typeEstate(String prefix) throws Exception {
        final AutoCompleteTextView estate = (AutoCompleteTextView) text(R.id.report_estate_name);
        // The dropdown opens only for a focused box, which is also why setUp gives the window
        // focus.
        estate.requestFocus();
        estate.setText(prefix);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The estate lookup runs in the background, so this waits until the popup shows
                // and has rows, for up to ten seconds.
                return estate.isPopupShowing() && estate.getAdapter().getCount() > 0;
            }
        });
        // The popup's list holds the dropdown rows, so tests can click them and read them.
        return ((ListPopupWindow) ReflectionHelpers.getField(estate, "mPopup")).getListView();
    }

    private void submit(final String expectedToast) throws Exception {
        // Without this, an earlier toast with the same text could end the wait at once. For
        // example, eachFormRefusesAnEmptyField expects 请填写客户姓名 twice.
        ShadowToast.reset();
        mActivity.findViewById(R.id.report_submit_btn).performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return expectedToast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Each accepted submit appends one record to this array, so its last element is the newest
     * report and its size counts the reports.
     */
    private JsonArray reports() {
        return mServer.state().getAsJsonArray("second_hand_customers");
    }

    private void report(int choice, int type) throws Exception {
        TestSupport.login("zhangwei", "123456");
        fill(choice, "周杰", "13611112222");
        text(R.id.report_remarks).setText("看房方便");
        ListView list = typeEstate("阳光");
        // Row 1 of the 阳光 matches is 阳光新城. Picking it must copy that name into the box and carry
        // estate id 10 into the posted record.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("阳光新城", text(R.id.report_estate_name).getText().toString());
        submit("推荐成功");

        JsonObject added = reports().get(reports().size() - 1).getAsJsonObject();
        assertEquals(type, added.get("Type").getAsInt());
        // The five fields are joined into one string so a single assertion reports every mismatch
        // together.
        assertEquals("周杰|13611112222|10|阳光新城|看房方便", added.get("UserName").getAsString() + "|"
                + added.get("Telephone").getAsString() + "|" + added.get("_estate_id").getAsInt() + "|"
                + added.get("EstateName").getAsString() + "|" + added.get("Remarks").getAsString());
        // A successful submit empties the form.
        assertEquals("", text(R.id.report_user_name).getText().toString());
    }

    @Test
    public void customerForSaleReportsTypeOne() throws Exception {
        report(R.id.report_buy, 1);
    }

    @Test
    public void houseForSaleReportsTypeTwo() throws Exception {
        report(R.id.report_sell, 2);
    }

    @Test
    public void houseForRentReportsTypeThree() throws Exception {
        report(R.id.report_rent_out, 3);
    }

    @Test
    public void userForRentReportsTypeFour() throws Exception {
        report(R.id.report_rent, 4);
    }

    @Test
    public void typedPrefixShowsMatchingEstatesParsedFromSoap() throws Exception {
        // 花园 matches three estates. Each row shows a name and a district, and each item also holds
        // the estate and district ids.
        ListView list = typeEstate("花园");
        assertEquals(3, list.getAdapter().getCount());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            EstateAutoCompleteItem item = (EstateAutoCompleteItem) list.getItemAtPosition(i);
            rows.append(((TextView) row.findViewById(R.id.text1)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.text2)).getText()).append('/')
                    .append(item.getEstateId()).append('/').append(item.getDistrictId()).append(' ');
        }
        assertEquals("阳光花园/东城区/1/25 紫薇花园/滨河区/7/31 金桥花园/东城区/11/25 ", rows.toString());
    }

    @Test
    public void eachFormRefusesAnEmptyField() throws Exception {
        TestSupport.login("zhangwei", "123456");
        int before = reports().size();
        fill(R.id.report_buy, "", "13611112222");
        submit("请填写客户姓名");
        // The telephone is a single space, and it must be refused like an empty one.
        fill(R.id.report_sell, "周杰", " ");
        submit("请填写联系电话");
        fill(R.id.report_rent_out, "周杰", "13611112222");
        // The name is typed but not picked from the list, so the form has no estate id and must
        // refuse it.
        text(R.id.report_estate_name).setText("阳光花园");
        submit("请从列表中选择楼盘");
        fill(R.id.report_rent, "", "");
        submit("请填写客户姓名");
        // The unchanged count proves that none of the four refused submits reached the server.
        assertEquals(before, reports().size());
    }

    @Test
    public void loggedOutSubmitOpensLogin() throws Exception {
        // This test does not log in, so the app has no token and submit must start LoginActivity
        // instead of posting.
        mActivity.findViewById(R.id.report_submit_btn).performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // peek leaves the intent in place for getNextStartedActivity below.
                return shadowOf(mActivity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsReported() throws Exception {
        AppContext app = TestSupport.login("zhangwei", "123456");
        // The form is otherwise valid, so the expiry toast can only come from the server rejecting
        // this token.
        app.setAccessToken("expired-token");
        fill(R.id.report_buy, "周杰", "13611112222");
        ListView list = typeEstate("万象");
        list.performItemClick(list.getChildAt(0), 0, 0);
        submit("登录已过期，请重新登录");
    }
}
