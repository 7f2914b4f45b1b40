package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.SecondHandHouse;
import com.ralvario.axljzgdistribution.ui.BaseActivity;
import com.ralvario.axljzgdistribution.ui.MainActivity;
import com.ralvario.axljzgdistribution.ui.RentHouseDetailsActivity;
import com.ralvario.axljzgdistribution.ui.RentHouseListActivity;
import com.ralvario.axljzgdistribution.ui.SecondHandHouseDetailsActivity;
import com.ralvario.axljzgdistribution.ui.SecondHandHouseListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondHandHouseTest {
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
    public void saleSearchOfTheTabFiltersAsTheStubDataSays() throws Exception {
        SecondHandSearchFragment tab = openSearchTab();
        SecondHandHouseFragment sale = (SecondHandHouseFragment) tab.getSecondHandSearch();
        View panel = tab.getView().findViewById(R.id.sellLayout);
        waitLoaded(sale);
        assertEquals(range(101, 110), ids(sale));

        click(panel, R.id.district1, R.id.searchSellButton);
        waitLoaded(sale);
        assertEquals(Arrays.asList(101, 111, 113, 123, 125), ids(sale));
        assertEquals("区域：东城区", text(sale.getView(), R.id.filterTextView));

        click(panel, R.id.district0, R.id.price4, R.id.area4, R.id.type3, R.id.face5, R.id.age1, R.id.story1,
                R.id.searchSellButton);
        waitLoaded(sale);
        assertEquals(Arrays.asList(105), ids(sale));
        assertEquals("{\"area_id\":0,\"estate_name\":\"\",\"start_price\":100,\"end_price\":150,\"start_area\":90,"
                + "\"end_area\":110,\"room_num\":3,\"toward\":5,\"year_start\":0,\"year_end\":5,\"floor_start\":0,"
                + "\"flooar_end\":0}", lastRequest());

        click(panel, R.id.price6, R.id.type1, R.id.searchSellButton);
        waitLoaded(sale);
        assertTrue(sale.mHouses.isEmpty());
        assertEquals(View.VISIBLE, sale.getView().findViewById(R.id.emptyTextView).getVisibility());
    }

    @Test
    public void searchTabShownAgainKeepsItsListAndStillFilters() throws Exception {
        SecondHandSearchFragment tab = openSearchTab();
        SecondHandHouseFragment sale = (SecondHandHouseFragment) tab.getSecondHandSearch();
        waitLoaded(sale);
        click(tab.getView().findViewById(R.id.sellLayout), R.id.district1, R.id.searchSellButton);
        waitLoaded(sale);

        TabWidget tabs = ((TabHost) tab.getActivity().findViewById(android.R.id.tabhost)).getTabWidget();
        for (int other : new int[] {0, 3, 0}) {
            tabs.getChildTabViewAt(other).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            tabs.getChildTabViewAt(2).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(101, 111, 113, 123, 125), ids(sale));
        assertEquals("区域：东城区", text(sale.getView(), R.id.filterTextView));

        click(tab.getView().findViewById(R.id.sellLayout), R.id.price2, R.id.searchSellButton);
        waitLoaded(sale);
        assertEquals(Arrays.asList(111, 123), ids(sale));
        assertEquals("区域：东城区  价格：50-80万", text(sale.getView(), R.id.filterTextView));
    }

    @Test
    public void rentSearchOfTheTabFiltersAsTheStubDataSays() throws Exception {
        SecondHandSearchFragment tab = openSearchTab();
        tab.getView().findViewById(R.id.rentRadioButton).performClick();
        View panel = tab.getView().findViewById(R.id.rentLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.sellLayout).getVisibility());
        RentHouseFragment rent = (RentHouseFragment) tab.getRentHouseSearch();
        waitLoaded(rent);
        assertEquals(range(201, 210), ids(rent));

        click(panel, R.id.rentPrice2, R.id.searchRentButton);
        waitLoaded(rent);
        assertEquals(Arrays.asList(202, 205, 208, 210, 215), ids(rent));

        click(panel, R.id.district6, R.id.rentPrice6, R.id.searchRentButton);
        waitLoaded(rent);
        assertEquals(Arrays.asList(207), ids(rent));
        assertTrue(lastRequest().startsWith("{\"area_id\":31,\"estate_name\":\"\",\"start_price\":5000,\"end_price\":0,"));

        click(panel, R.id.type1, R.id.searchRentButton);
        waitLoaded(rent);
        assertTrue(rent.mHouses.isEmpty());
    }

    @Test
    public void saleListScreenLoadsTheNextPageOnScroll() throws Exception {
        synchronized (mServer) {
            mServer.state().getAsJsonArray("sale_houses").get(0).getAsJsonObject().remove("HouseArea");
        }
        SecondHandHouseListActivity activity = Robolectric.setupActivity(SecondHandHouseListActivity.class);
        assertEquals("二手房源", activity.getSupportActionBar().getTitle());
        SecondHandHouseFragment list = (SecondHandHouseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.second_hand_house_list_fragment);
        waitLoaded(list);
        RecyclerView recyclerView = (RecyclerView) list.getView().findViewById(R.id.houseRecyclerView);
        assertEquals("阳光花园 1室1厅 精装", text(recyclerView.getChildAt(0), R.id.titleTextView));
        // no area, so no average price
        assertEquals("售价待定|0㎡|1室1厅", text(recyclerView.getChildAt(0), R.id.infoTextView));

        recyclerView.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitLoaded(list);
        assertEquals(range(101, 120), ids(list));
        assertEquals(20, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void saleListOfANewScreenIsTheServersFirstPageAfterScrollingToTheEnd() throws Exception {
        SecondHandHouseFragment list = saleList(Robolectric.setupActivity(SecondHandHouseListActivity.class));
        waitLoaded(list);
        RecyclerView recyclerView = (RecyclerView) list.getView().findViewById(R.id.houseRecyclerView);
        for (int page = 2; page <= 4; page++) {
            recyclerView.scrollToPosition(list.mHouses.size() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            waitLoaded(list);
        }
        assertEquals(range(101, 125), ids(list));

        SecondHandHouseFragment again = saleList(Robolectric.setupActivity(SecondHandHouseListActivity.class));
        waitLoaded(again);
        assertEquals(range(101, 110), ids(again));
    }

    @Test
    public void firstShowListsTheServersDataAndTheDiskCacheWhenTheServerIsStopped() throws Exception {
        waitLoaded(rentList(Robolectric.setupActivity(RentHouseListActivity.class)));
        mServer.state().getAsJsonArray("rent_houses").get(0).getAsJsonObject().addProperty("Title", "新标题");

        RentHouseFragment again = rentList(Robolectric.setupActivity(RentHouseListActivity.class));
        waitLoaded(again);
        assertEquals("新标题", again.mHouses.get(0).getTitle());

        mServer.stop();
        RentHouseFragment offline = rentList(Robolectric.setupActivity(RentHouseListActivity.class));
        waitLoaded(offline);
        assertEquals(range(201, 210), ids(offline));
        assertEquals("新标题", offline.mHouses.get(0).getTitle());
        mServer = TestSupport.startStub();
    }

    @Test
    public void loggedInRentDetailsLoadTheHouseAndToggleTheFavourite() throws Exception {
        TestSupport.login("zhangwei", "123456");
        Intent intent = clickFirstRow(Robolectric.setupActivity(RentHouseListActivity.class));
        assertEquals(201, intent.getIntExtra("com.ralvario.rent_house_id", 0));

        final RentHouseDetailsActivity details = Robolectric.buildActivity(RentHouseDetailsActivity.class, intent)
                .setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return "已收藏".equals(favoriteTitle(details));
            }
        });
        assertEquals("阳光花园 1室1厅 精装", text(details.getWindow().getDecorView(), R.id.houseTitleTextView));
        assertEquals("500元/月", text(details.getWindow().getDecorView(), R.id.housePriceTextView));

        toolbar(details).getMenu().performIdentifierAction(R.id.action_favorite, 0);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return "收藏".equals(favoriteTitle(details));
            }
        });
        assertFalse(favorites("rent_house").contains(new JsonPrimitive(201)));
    }

    @Test
    public void loggedOutSaleDetailsShowTheSerializedHouseAndAskForLogin() throws Exception {
        Intent intent = clickFirstRow(Robolectric.setupActivity(SecondHandHouseListActivity.class));
        assertFalse(intent.hasExtra("com.ralvario.second_hand_house_id"));
        mServer.stop();

        SecondHandHouseDetailsActivity details = Robolectric.buildActivity(SecondHandHouseDetailsActivity.class, intent)
                .setup().get();
        View screen = details.getWindow().getDecorView();
        assertEquals("阳光花园 1室1厅 精装", text(screen, R.id.houseTitleTextView));
        assertEquals("27万", text(screen, R.id.housePriceTextView));
        assertEquals("[东城区]阳光花园", text(screen, R.id.houseEstateTextView));

        toolbar(details).getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        mServer = TestSupport.startStub();
    }

    private static SecondHandSearchFragment openSearchTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (SecondHandSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("二手房源");
    }

    private static SecondHandHouseFragment saleList(SecondHandHouseListActivity activity) {
        return (SecondHandHouseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.second_hand_house_list_fragment);
    }

    private static RentHouseFragment rentList(RentHouseListActivity activity) {
        return (RentHouseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rent_house_list_fragment);
    }

    /** Taps the first row of the list screen and returns the intent it started. */
    private static Intent clickFirstRow(BaseActivity activity) throws Exception {
        final RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.houseRecyclerView);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return recyclerView.getChildCount() > 0;
            }
        });
        recyclerView.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(View root, int... ids) {
        for (int id : ids) {
            assertTrue(root.findViewById(id).performClick());
        }
    }

    private static void waitLoaded(final HouseListFragment fragment) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return !fragment.mLoading;
            }
        });
    }

    private static List<Integer> ids(HouseListFragment fragment) {
        List<Integer> ids = new ArrayList<>();
        for (SecondHandHouse house : fragment.mHouses) {
            ids.add(house.getId());
        }
        return ids;
    }

    private static List<Integer> range(int first, int last) {
        List<Integer> ids = new ArrayList<>();
        for (int id = first; id <= last; id++) {
            ids.add(id);
        }
        return ids;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Toolbar toolbar(BaseActivity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar_actionbar);
    }

    private static String favoriteTitle(BaseActivity activity) {
        return String.valueOf(toolbar(activity).getMenu().findItem(R.id.action_favorite).getTitle());
    }

    private JsonArray favorites(String type) {
        return mServer.state().getAsJsonObject("favorites").getAsJsonObject("1").getAsJsonArray(type);
    }

    /** The filters SecondHandHouseClient sent last, as it logs them. */
    private static String lastRequest() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SecondHandHouseClient")) {
            if (item.msg.startsWith("request params is:")) {
                last = item.msg.substring("request params is:".length());
            }
        }
        return last;
    }
}
