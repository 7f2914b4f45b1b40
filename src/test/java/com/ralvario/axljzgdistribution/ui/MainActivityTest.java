/*
 * Launches MainActivity against a fresh stub per test. It checks the five tabs, their labels and
 * the fragment each tab shows, and the log line the start writes. It also checks the update
 * prompt: shown when the stub reports a higher version code, found by its UpdateManager tag, and
 * not shown again in the same application. The shown-once rule rests on the hasNotifyAppUpdateInfo
 * flag of AppContext. Each check idles the main looper, directly or through TestSupport.waitFor,
 * so posted work has run before it reads the screen.
 */
package com.ralvario.axljzgdistribution.ui;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.ui.fragment.IndexFragment;
import com.ralvario.axljzgdistribution.ui.fragment.MeFragment;
import com.ralvario.axljzgdistribution.ui.fragment.newEstate.NewEstateFragment;
import com.ralvario.axljzgdistribution.ui.fragment.report.SecondHandHouseReport;
import com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse.SecondHandSearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void startShowsFiveTabsTheIndexTabAndLeavesMonitoringOff() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads the real TabWidget; the TabHost shadow in the test sources lets the real TabHost
        // keep its indicators there.
        android.widget.TabWidget tabs = ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        String[] labels = {"首页", "一手房源", "二手房源", "推荐客户", "我"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            // Each indicator is a view whose TextView with id textview holds the tab's label.
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
        }
        // Each tab's fragment is tagged with its label, and the index tab is the one shown on
        // start.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("首页") instanceof IndexFragment);
        Class[] fragments = {IndexFragment.class, NewEstateFragment.class, SecondHandSearchFragment.class,
                SecondHandHouseReport.class, MeFragment.class};
        for (int i = 0; i < labels.length; i++) {
            tabs.getChildTabViewAt(i).performClick();
            // The click only posts the tab change; idling the main looper runs it, so the fragment
            // is attached before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag(labels[i])));
            // Being visible, and not just attached, shows this tab's fragment is the current one.
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag(labels[i]).isVisible());
        }
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Passes only if some log message contains the text license refused.
            refused |= item.msg != null && item.msg.contains("license refused");
        }
        assertTrue(refused);
    }

    @Test
    public void newerServerVersionIsOfferedOncePerProcess() throws Exception {
        // The stub now reports version code 2, so the version check finds a higher one.
        mServer.setVersionCode(2);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The prompt is a framework DialogFragment, so it is looked up through
                // getFragmentManager, not the support manager.
                return activity.getFragmentManager().findFragmentByTag("UpdateManager") != null;
            }
        });
        DialogFragment prompt = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UpdateManager");
        TextView message = (TextView) prompt.getDialog().findViewById(android.R.id.message);
        // The dialog text is the description in the stub's version record.
        assertEquals(mServer.state().getAsJsonObject("version").get("description").getAsString(), message.getText().toString());
        // The flag lives on the application object, which a second MainActivity in the same test
        // shares.
        assertTrue(((AppContext) activity.getApplication()).hasNotifyAppUpdateInfo);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second, then one idle of the looper, lets the second activity's version check
        // finish and post anything it would show.
        Thread.sleep(500);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return true;
            }
        });
        // The flag is already set, so the second activity shows no prompt.
        assertNull(second.getFragmentManager().findFragmentByTag("UpdateManager"));
    }

    @Test
    public void appsOwnVersionGetsNoPrompt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the stub's version code left as it starts, a second and one idle of the looper give
        // the check time to finish.
        Thread.sleep(1000);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return true;
            }
        });
        // No newer version, so no prompt fragment is added.
        assertNull(activity.getFragmentManager().findFragmentByTag("UpdateManager"));
    }
}
