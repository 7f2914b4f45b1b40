/*
 * Robolectric tests of the main screen's new-estate tab, which pages estates from the stub newest
 * first, formats prices and scores, and stores pages in a local SQLite cache through NewEstateORM.
 * With the server stopped the tab is filled from that cache. Another test checks the ORM alone,
 * its paging order and how estate types round-trip. openTab and waitForRows are shared with the
 * other new-estate and upload tests.
 */
package com.ralvario.axljzgdistribution.ui.fragment.newEstate;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.bean.HouseManager;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.ralvario.axljzgdistribution.ui.MainActivity;
import com.ralvario.axljzgdistribution.util.sqlite.NewEstateORM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewEstateFragmentTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Starts the app, taps the 一手房源 tab and waits for its first page. */
    public static RecyclerView openTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Idling the main looper runs the work the tab switch queued, so the list is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.new_estate_list);
        // Returns once the first page of 10 rows is bound.
        waitForRows(list, 10);
        return list;
    }

    public static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                // Waits for at least the given rows and no pending adapter updates, so the holders
                // of those rows are bound when it returns.
                return list.getAdapter().getItemCount() >= rows && !list.hasPendingAdapterUpdates();
            }
        });
    }

    static String text(RecyclerView list, int position, int id) {
        // Throws NullPointerException for a row that is not laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsPagesNewestFirstAndCachesThem() throws Exception {
        // Estate 23's average price is set to 0 in stub state before the app loads anything, under
        // the server's monitor.
        synchronized (mServer) {
            for (JsonElement e : mServer.state().getAsJsonArray("new_estates")) {
                if (e.getAsJsonObject().get("Id").getAsInt() == 23) {
                    e.getAsJsonObject().addProperty("AvgPrice", 0);
                }
            }
        }
        RecyclerView list = openTab();
        assertEquals("融创玖樟台", text(list, 0, R.id.titleTextView));
        // Row 0 is estate 23, and a zero average price is shown as 待定.
        assertEquals("均价：待定", text(list, 0, R.id.avg_price));
        assertEquals("均价：14150.0元/㎡", text(list, 1, R.id.avg_price));
        assertEquals("积分：60", text(list, 1, R.id.scoreTextView));
        list.scrollToPosition(9);
        waitForRows(list, 20);
        // Both pages fetched so far were cached: 20 estates come back from a page of size 50.
        assertEquals(20, NewEstateORM.getNewEstates(RuntimeEnvironment.getApplication(), 1, 50).size());
    }

    @Test
    public void withTheServerDownTheTabReadsTheCache() throws Exception {
        // The first open fills the cache; the second, with the server stopped, must be served from
        // it.
        openTab();
        mServer.stop();
        RecyclerView list = openTab();
        assertEquals("融创玖樟台", text(list, 0, R.id.titleTextView));
        assertEquals("保利香槟", text(list, 1, R.id.titleTextView));
    }

    @Test
    public void ormPagesNewestFirstAndKeepsTypeCodes() {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<NewEstate> estates = new ArrayList<>();
        // One estate per type, with id and add date (code seconds) taken from the type's code; the
        // page sizes asserted below show four types.
        for (NewEstate.EstateType type : NewEstate.EstateType.values()) {
            NewEstate estate = new NewEstate();
            estate.setId(type.getCode());
            estate.setTitle("楼盘" + type.getCode());
            estate.setType(type);
            estate.setAvgPrice(6800.5);
            estate.setAddDate(new Date(1000L * type.getCode()));
            estate.setPublisher(new HouseManager());
            estates.add(estate);
        }
        NewEstateORM.insertNewEstates(app, estates);
        // Pages of 3 ordered newest first by add date: page 1 holds codes 4, 3 and 2, page 2 holds
        // code 1 only.
        ArrayList<NewEstate> first = NewEstateORM.getNewEstates(app, 1, 3);
        ArrayList<NewEstate> second = NewEstateORM.getNewEstates(app, 2, 3);
        assertEquals(3, first.size());
        assertEquals(4, first.get(0).getId());
        // Types read back correctly, showing each type's code is stored and mapped back to the
        // same enum value.
        assertEquals(NewEstate.EstateType.别墅, first.get(0).getType());
        assertEquals(NewEstate.EstateType.小型公寓, first.get(1).getType());
        assertEquals(NewEstate.EstateType.酒店式公寓, first.get(2).getType());
        assertEquals(1, second.size());
        assertEquals(NewEstate.EstateType.普通住宅公寓, second.get(0).getType());
        assertEquals("楼盘1", second.get(0).getTitle());
        assertEquals(1000L, second.get(0).getAddDate().getTime());
        // The exact price 6800.5 and the add date of 1000 ms survive the round trip.
        assertEquals(6800.5, second.get(0).getAvgPrice(), 0);
    }
}
