/*
 * Hosts the "me" fragment in a plain FragmentActivity and checks that it first offers only a
 * login. After a login and a pause and resume, it must show the account's name, level, score and
 * the points still needed, and each entry row must start its screen.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private StubServer mServer = TestSupport.startStub();

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the entry and returns the class name of the screen it starts. */
    private static String open(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        // Returns the component's short class name, so the expected values are relative to the app
        // package, such as ".ui.LoginActivity".
        return shadowOf(host).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void offersLoginThenShowsAccountAndEntries() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // commitNow attaches the fragment at once, so its views can be checked on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        assertEquals(View.GONE, host.findViewById(R.id.account_layout).getVisibility());
        assertEquals(".ui.LoginActivity", open(host, R.id.login_btn));

        TestSupport.login("zhangwei", "123456");
        // The fragment only shows the account after the host resumes once the login has been made.
        controller.pause().resume();
        assertEquals(View.GONE, host.findViewById(R.id.login_btn).getVisibility());
        assertEquals("张伟", text(host, R.id.nick_name_text_view));
        assertEquals("铜牌经纪人", text(host, R.id.level_text_view));
        assertEquals("积分：1200", text(host, R.id.score_text_view));
        // The stub account has 1200 points, and the label says 300 more are needed for silver.
        assertEquals("距离银牌还需300积分", text(host, R.id.next_level_text_view));

        assertEquals(".ui.PersonInfoActivity", open(host, R.id.person_info_layout));
        assertEquals(".ui.ScoreActivity", open(host, R.id.score_layout));
        assertEquals(".ui.MyCustomersActivity", open(host, R.id.my_customers_layout));
        assertEquals(".ui.MyFavoriteActivity", open(host, R.id.my_favorite_layout));
        assertEquals(".ui.InviteCodeShareActivity", open(host, R.id.invite_code_layout));
    }
}
