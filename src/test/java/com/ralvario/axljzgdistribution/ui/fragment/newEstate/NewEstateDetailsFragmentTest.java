/*
 * Robolectric tests of the new-estate details screen reached from the main list: content loaded
 * from the stub, the favourite menu item whose state is stored in stub state, and the map, extra
 * info, gallery and report-customer screens it opens. Other tests cover a logged-out agent and
 * logging in from the details screen. `next` checks and starts whichever activity the last tap
 * asked for, so each test walks from screen to screen as a user would. `favourite` reads the
 * stub's stored favourites while holding the server's monitor.
 */
package com.ralvario.axljzgdistribution.ui.fragment.newEstate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.adapter.NewEstateSelectListAdapter;
import com.ralvario.axljzgdistribution.ui.GalleryActivity;
import com.ralvario.axljzgdistribution.ui.LoginActivity;
import com.ralvario.axljzgdistribution.ui.MapActivity;
import com.ralvario.axljzgdistribution.ui.NewEstateAdditionalInfoActivity;
import com.ralvario.axljzgdistribution.ui.NewEstateDetailsActivity;
import com.ralvario.axljzgdistribution.ui.UploadNewEstateCustomerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

import static com.ralvario.axljzgdistribution.ui.fragment.newEstate.NewEstateFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewEstateDetailsFragmentTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Starts the screen the last tap asked for, after checking which one it is. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Throws if the stub state has no favourites entry under "1" or no "new_estate" array in it.
     */
    private boolean favourite(int id) {
        synchronized (mServer) {
            JsonArray ids = mServer.state().getAsJsonObject("favorites").getAsJsonObject("1").getAsJsonArray("new_estate");
            return ids.contains(new JsonPrimitive(id));
        }
    }

    @Test
    public void loggedInDetailsToggleFavouriteAndOpenTheirScreens() throws Exception {
        TestSupport.login("zhangwei", "123456");
        RecyclerView list = openTab();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        final Activity details = next((Activity) list.getContext(), NewEstateDetailsActivity.class);
        // The title is polled because the details load from the stub asynchronously.
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return text(details, R.id.estate_title).equals("保利香槟");
            }
        });
        assertTrue(text(details, R.id.estate_info).contains("均价：14150.0元/㎡"));
        assertTrue(text(details, R.id.estate_info).contains("置业顾问：周敏 13600000021"));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.room_layouts)).getChildCount());

        final MenuItem item = ((Toolbar) details.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.action_favorite);
        // The estate starts out not favoured, so the item offers 收藏.
        assertEquals("收藏", item.getTitle().toString());
        shadowOf(details).clickMenuItem(R.id.action_favorite);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return item.getTitle().toString().equals("取消收藏");
            }
        });
        // The title changes only after the stub answers, and by then the stub has estate 22
        // stored.
        assertTrue(favourite(22));
        shadowOf(details).clickMenuItem(R.id.action_favorite);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return item.getTitle().toString().equals("收藏");
            }
        });
        // A second tap removes the favourite from stub state again.
        assertFalse(favourite(22));

        details.findViewById(R.id.map_btn).performClick();
        Activity map = next(details, MapActivity.class);
        assertEquals("地址：北城区民主路157号", text(map, R.id.map_address));
        assertEquals("经度：103.973  纬度：36.197", text(map, R.id.map_coordinates));

        details.findViewById(R.id.additional_info_btn).performClick();
        String info = text(next(details, NewEstateAdditionalInfoActivity.class), R.id.additional_info);
        assertTrue(info.contains("开发商：示范置业有限公司\n开盘时间：2026年05月01日"));
        assertTrue(info.contains("优惠：认购享总价九五折"));

        ((ViewGroup) details.findViewById(R.id.photo_albums)).getChildAt(1).performClick();
        Activity gallery = next(details, GalleryActivity.class);
        assertEquals("实景图", gallery.getTitle().toString());
        assertEquals(3, ((GridView) gallery.findViewById(R.id.gallery_grid)).getAdapter().getCount());

        details.findViewById(R.id.upload_customer_btn).performClick();
        Intent upload = shadowOf(details).getNextStartedActivity();
        assertEquals(UploadNewEstateCustomerActivity.class.getName(), upload.getComponent().getClassName());
        // The report button hands the current estate, id 22, to the form as its preselected item.
        assertEquals(22, ((NewEstateSelectListAdapter.NewEstateSelectInfoItem)
                upload.getSerializableExtra("PRE_SELECTED_ITEMS_ARG")).getId());
    }

    @Test
    public void loggedOutDetailsShowTheListedEstateAndFavouriteAsksForLogin() throws Exception {
        RecyclerView list = openTab();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The server stops before the details screen is built, so everything shown comes from the
        // list row's data passed in the intent.
        mServer.stop();
        Activity details = next((Activity) list.getContext(), NewEstateDetailsActivity.class);
        assertEquals("绿城桂花园", text(details, R.id.estate_title));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.photo_albums)).getChildCount());
        // Logged out, the favourite item starts LoginActivity instead of posting.
        shadowOf(details).clickMenuItem(R.id.action_favorite);
        assertEquals("com.ralvario.axljzgdistribution.ui.LoginActivity",
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInFromDetailsLoadsTheAgentsFavourite() throws Exception {
        // 锦华府 (id 2, one of zhangwei's favourites) is row 21 of 23, on the third page
        RecyclerView list = openTab();
        // Showing row 9 loads page 2 (20 rows), showing row 19 loads page 3 (23 rows), and showing
        // row 21 brings that row into layout.
        list.scrollToPosition(9);
        NewEstateFragmentTest.waitForRows(list, 20);
        list.scrollToPosition(19);
        NewEstateFragmentTest.waitForRows(list, 23);
        list.scrollToPosition(21);
        NewEstateFragmentTest.waitForRows(list, 23);
        list.findViewHolderForAdapterPosition(21).itemView.performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        // The controller is kept so the screen can be paused and resumed after logging in.
        ActivityController<NewEstateDetailsActivity> controller = Robolectric.buildActivity(NewEstateDetailsActivity.class, intent).setup();
        Activity details = controller.get();
        assertEquals("锦华府", text(details, R.id.estate_title));
        shadowOf(details).clickMenuItem(R.id.action_favorite);
        next(details, LoginActivity.class);

        TestSupport.login("zhangwei", "123456");
        // Resuming after the login reloads the favourite state, so the title turns to 取消收藏 for
        // this favoured estate.
        controller.pause().resume();
        final MenuItem item = ((Toolbar) details.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.action_favorite);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return item.getTitle().toString().equals("取消收藏");
            }
        });
        shadowOf(details).clickMenuItem(R.id.action_favorite);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return item.getTitle().toString().equals("收藏");
            }
        });
        // The tap removed estate 2 from the agent's stored favourites.
        assertFalse(favourite(2));
    }
}
