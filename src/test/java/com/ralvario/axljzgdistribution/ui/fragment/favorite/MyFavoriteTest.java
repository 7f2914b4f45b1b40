/*
 * Robolectric tests of the favourites screen and its three tabs (new estates, second-hand houses,
 * rents) against a stub server. Favourites are changed by posting to the same favourite endpoint
 * through `toggle`, where a second call on an item removes it again. The tests read each
 * fragment's mPage, mItems and mLoading fields directly to follow paging, and borrow the list,
 * scroll, post and text helpers from MyCustomersTest. `tab` switches tabs and forces the fragment
 * transaction so the tab's fragment can be looked up at once.
 */
package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.adapter.NewEstateFavoriteListAdapter;
import com.ralvario.axljzgdistribution.adapter.RentHouseFavoriteListAdapter;
import com.ralvario.axljzgdistribution.adapter.SecondHandHouseFavoriteListAdapter;
import com.ralvario.axljzgdistribution.ui.LoginActivity;
import com.ralvario.axljzgdistribution.ui.MyFavoriteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import stub.StubServer;

import static com.ralvario.axljzgdistribution.ui.fragment.myCustomers.MyCustomersTest.list;
import static com.ralvario.axljzgdistribution.ui.fragment.myCustomers.MyCustomersTest.post;
import static com.ralvario.axljzgdistribution.ui.fragment.myCustomers.MyCustomersTest.scroll;
import static com.ralvario.axljzgdistribution.ui.fragment.myCustomers.MyCustomersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Posts type and id with the logged-in agent's access token; calling it for an item already
     * favoured turns it off, as the second-hand house case below relies on.
     */
    private static void toggle(AppContext app, String type, int id) throws Exception {
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("type", type);
        body.put("id", id);
        post(app, "v2/me/favorite", body);
    }

    private static FavoriteListFragment tab(MyFavoriteActivity activity, int index) {
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        // what a tap on the tab does (Robolectric's TabHost shows no label tabs to tap)
        tabHost.setCurrentTab(index);
        // Without running the pending transaction the tab's fragment is not attached yet and
        // findFragmentByTag would return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (FavoriteListFragment) activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    @Test
    public void threeTabsListFavouritesPageByPageAndDropOnesToggledOff() throws Exception {
        AppContext app = TestSupport.login("zhangwei", "123456");
        // Nine estates, ids 3 to 11, are added to the ones the stub already holds for this agent,
        // giving the 11 rows asserted below.
        for (int id = 3; id <= 11; id++) {
            toggle(app, "new_estate", id);
        }
        ActivityController<MyFavoriteActivity> controller = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
        MyFavoriteActivity activity = controller.get();
        FavoriteListFragment estates = tab(activity, 0);
        RecyclerView list = list(estates, 10);
        assertEquals("瑞景苑", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.titleTextView));
        // One page of 10 rows has arrived, so mPage is 1.
        assertEquals(1, estates.mPage);
        // Showing row 9, the end of page one, asks for page 2, which brings the last row and makes
        // 11.
        scroll(list, 9);
        list = list(estates, 11);
        assertEquals(2, estates.mPage);
        // every scroll that shows the end asks for the next page; past the end they are empty
        scroll(list, 0);
        scroll(list, 10);
        // The third page came back empty: mPage moves to 3 but the count stays 11.
        assertEquals(3, estates.mPage);
        assertEquals(11, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The tapped row passes its estate id 11 as an int extra to the details screen.
        assertEquals(11, shadowOf(activity).getNextStartedActivity().getIntExtra(NewEstateFavoriteListAdapter.ESTATE_ID, 0));

        FavoriteListFragment houses = tab(activity, 1);
        list(houses, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(101, shadowOf(activity).getNextStartedActivity().getIntExtra(SecondHandHouseFavoriteListAdapter.SECOND_HAND_HOUSE_ID, 0));
        // toggled off on the details screen, gone when the list shows again
        toggle(app, "second_hand_house", 101);
        // Pausing and resuming makes the tab reload, which is how the removed favourite disappears
        // without rebuilding the activity.
        controller.pause().resume();
        waitEmpty(houses.getView());
        assertEquals(0, houses.mItems.size());

        FavoriteListFragment rents = tab(activity, 2);
        list = list(rents, 1);
        assertEquals("500元/月", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.priceTextView));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // assertEquals boxes 201 to an Integer, so this passes only when the rent id was put as an
        // Integer extra.
        assertEquals(201, intent.getSerializableExtra(RentHouseFavoriteListAdapter.RENT_HOUSE_ID));
    }

    @Test
    public void scrollEventsWhileAPageLoadsAskForItOnce() throws Exception {
        TestSupport.login("zhangwei", "123456");
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        for (int index = 0; index < 3; index++) {
            final FavoriteListFragment fragment = tab(activity, index);
            final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list_recycler_view);
            // the whole list shows, so its own listener has asked for the next page too: let that come
            TestSupport.waitFor(new TestSupport.Condition() {
                @Override
                public boolean holds() {
                    // The list must be filled, no page still in flight and layout finished, so the
                    // page counter is stable before it is read.
                    return list.getAdapter().getItemCount() > 0 && !fragment.mLoading && !list.isLayoutRequested();
                }
            });
            int page = fragment.mPage;
            // A fresh listener of the tab's own type is built, so the test can fire scroll events
            // without waiting on real scrolling.
            RecyclerView.OnScrollListener listener = index == 0
                    ? new NewEstateFavoriteScrollListener((NewEstateFavoriteFragment) fragment)
                    : index == 1 ? new SecondHandHouseFavoriteScrollListener((SecondHandHouseFavoriteFragment) fragment)
                    : new RentHouseFavoriteScrollListener((RentHouseFavoriteFragment) fragment);
            // a fling shows the end several times before the next page answers
            for (int event = 0; event < 3; event++) {
                // Three events arrive while the first request is still loading; mLoading is what
                // keeps the later ones from asking again.
                listener.onScrolled(list, 0, 1);
            }
            // Only one more page was asked for, whatever the number of events.
            assertEquals(page + 1, fragment.mPage);
        }
    }

    @Test
    public void agentWithNoFavouritesSeesAnEmptyList() throws Exception {
        // This agent holds no favourites in the stub, so the first tab reloads into its empty
        // view.
        TestSupport.login("wangfang", "654321");
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        waitEmpty(tab(activity, 0).getView());
    }

    /** Waits until the list's reload has come back empty. */
    private static void waitEmpty(final View view) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return view.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void loggedOutGoesToLoginAndCloses() throws Exception {
        // No login happens in setUp, so the screen starts LoginActivity and finishes itself.
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
