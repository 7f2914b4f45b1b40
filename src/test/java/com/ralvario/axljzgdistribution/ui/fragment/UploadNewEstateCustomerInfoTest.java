/*
 * Robolectric tests drive the form that reports a customer for new estates, against a stub server
 * started before each test and stopped after it. One test opens the form from the recommend button
 * on the main list's first row, picks a second estate and submits, then reads the stub's stored
 * customers to see which estate ids were recorded. The other opens the form with no intent and
 * checks that validation toasts stop each bad submission before anything reaches the stub.
 * `reported` holds the server's monitor while it walks the stub state.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.ui.UploadNewEstateCustomerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

import static com.ralvario.axljzgdistribution.ui.fragment.newEstate.NewEstateFragmentTest.openTab;
import static com.ralvario.axljzgdistribution.ui.fragment.newEstate.NewEstateFragmentTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps more rows laid out, which `row` needs, because
 * findViewHolderForAdapterPosition gives null for a row that has no view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class UploadNewEstateCustomerInfoTest {
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startStub();
        // Every test in this class runs logged in as the same agent.
        TestSupport.login("zhangwei", "123456");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Throws NullPointerException when the position has no bound holder, so callers first wait for
     * the rows with waitForRows.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only name and telephone are set; the remarks field is left as it is.
     */
    private static void fill(Activity form, String name, String telephone) {
        ((EditText) form.findViewById(R.id.customer_name)).setText(name);
        ((EditText) form.findViewById(R.id.customer_telephone)).setText(telephone);
    }

    /** The estate ids of the stub's customers with that name, as reported by agent 1. */
    private List<Integer> reported(String name) {
        // Ids are collected in the order the stub stores its customers, which the assertion on
        // "[23, 22]" depends on.
        List<Integer> estates = new ArrayList<>();
        synchronized (mServer) {
            for (JsonElement e : mServer.state().getAsJsonArray("customers")) {
                JsonObject c = e.getAsJsonObject();
                // Both the name and `_agent` must match, so a same-named customer under any other
                // agent is not counted.
                if (c.get("UserName").getAsString().equals(name) && c.get("_agent").getAsInt() == 1) {
                    estates.add(c.get("_estate").getAsInt());
                }
            }
        }
        return estates;
    }

    @Test
    public void customerIsReportedForThePreselectedAndAPickedEstate() throws Exception {
        RecyclerView list = openTab();
        // The tap only asks for the form; the shadow captures that intent instead of starting it.
        row(list, 0).findViewById(R.id.recommandationBtn).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        // Building the form from the captured intent carries the tapped estate in as a preselected
        // item.
        final Activity form = Robolectric.buildActivity(UploadNewEstateCustomerActivity.class, intent).setup().get();
        RecyclerView estates = (RecyclerView) form.findViewById(R.id.select_new_estate_list);
        waitForRows(estates, 10);
        // The arrow on row 0 marks the preselected estate as already chosen.
        assertEquals(View.VISIBLE, row(estates, 0).findViewById(R.id.select_arrow).getVisibility());
        row(estates, 1).performClick();
        fill(form, "赵敏", "13500000099");
        ((EditText) form.findViewById(R.id.customer_remarks)).setText("意向三室");
        form.findViewById(R.id.submit_btn).performClick();
        // Submission answers asynchronously, and the form finishes only after the stub has
        // accepted the report, so the toast and state are read after that.
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return form.isFinishing();
            }
        });
        assertEquals("客户申报成功", ShadowToast.getTextOfLatestToast());
        // Two records, estate 23 then 22 in stored order: the preselected estate and the one
        // picked in the form.
        assertEquals("[23, 22]", reported("赵敏").toString());
    }

    @Test
    public void emptyFieldsNoEstateAndAFourthEstateAreRefused() throws Exception {
        // With no intent there is no preselected estate, so the selection starts empty.
        Activity form = Robolectric.buildActivity(UploadNewEstateCustomerActivity.class).setup().get();
        RecyclerView estates = (RecyclerView) form.findViewById(R.id.select_new_estate_list);
        waitForRows(estates, 10);
        // Submitting with every field empty gives the name message first, so the name check runs
        // before the estate check.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "赵敏", "13500000099");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请至少选择一个楼盘", ShadowToast.getTextOfLatestToast());
        // Three taps are accepted; the fourth goes past the limit and is refused with the limit
        // message.
        for (int i = 0; i < 4; i++) {
            row(estates, i).performClick();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_new_estate_limit),
                ShadowToast.getTextOfLatestToast());
        // Row 3 stays unselected while row 2 keeps its arrow, so the refused tap leaves the
        // earlier choices unchanged.
        assertEquals(View.GONE, row(estates, 3).findViewById(R.id.select_arrow).getVisibility());
        assertEquals(View.VISIBLE, row(estates, 2).findViewById(R.id.select_arrow).getVisibility());
        // No submission passed validation, so the stub recorded nothing for this name.
        assertTrue(reported("赵敏").isEmpty());
    }
}
