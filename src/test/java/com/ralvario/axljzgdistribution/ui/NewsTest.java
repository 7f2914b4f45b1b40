/*
 * Tests the news screens against a fresh stub per test, waiting on the main looper through
 * TestSupport.waitFor. It covers the four entries of the home tab, and the paged news list from
 * its first page through the short last page and back to page one on refresh. It also covers the
 * point where a loaded page reaches the list, the detail screen a row opens, and the empty view
 * when the server is down. Two tests use no server: one checks the scroll listener with a faked
 * layout manager, the other the text cutting of the news adapter.
 */
package com.ralvario.axljzgdistribution.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.adapter.NewsListAdapter;
import com.ralvario.axljzgdistribution.bean.News;
import com.ralvario.axljzgdistribution.ui.fragment.IndexFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void waitForCount(final RecyclerView list, final int count) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                // Beyond the adapter count, the list must have row views and no pending layout;
                // otherwise a following scrollToPosition would act on a list not yet laid out.
                return list.getAdapter().getItemCount() == count && list.getChildCount() > 0 && !list.isLayoutRequested();
            }
        });
    }

    @Test
    public void homeTabOpensItsFourScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its entry views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexFragment()).commitNow();
        int[] entries = {R.id.news_entry, R.id.recommend_step_entry, R.id.second_hand_house_entry, R.id.rent_house_entry};
        Class[] screens = {NewsListActivity.class, RecommandStepDescriptionActivity.class,
                SecondHandHouseListActivity.class, RentHouseListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            host.findViewById(entries[i]).performClick();
            // Each click must start the matching screen, read from the shadow's record of started
            // activities.
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newsListPagesAtTheEndAndRefreshesFromPageOne() throws Exception {
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // Pages hold 10 news: showing row 9 loads page two for 20 rows, and showing row 19 loads
        // the last, shorter page for 25 rows.
        waitForCount(list, 10);
        list.scrollToPosition(9);
        waitForCount(list, 20);
        list.scrollToPosition(19);
        waitForCount(list, 25);
        // With rows loaded, the empty view stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
        list.scrollToPosition(0);
        shadowOf(a.getMainLooper()).idle();
        // A refresh drops the loaded pages and reloads page one, so the count falls back to 10.
        a.onRefresh();
        waitForCount(list, 10);
    }

    @Test
    public void aLoadedPageJoinsTheListOnTheUiThread() throws Exception {
        NewsListActivity a;
        // The activity is built and its looper idled while this test holds the lock of the server
        // object.
        synchronized (mServer) {
            a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
            shadowOf(a.getMainLooper()).idle();
        }
        RecyclerView list = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // the load's thread hands its page to the UI thread; until that runs, the list is unchanged
        long end = System.currentTimeMillis() + 10000;
        // Waits, for at most ten seconds, until the main looper has a task queued.
        while (shadowOf(a.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // That queued task has not run yet, so the adapter is still empty; waitForCount then idles
        // the looper and the first 10 rows appear.
        assertEquals(0, list.getAdapter().getItemCount());
        waitForCount(list, 10);
    }

    @Test
    public void rowOpensDetailsWithContentAndTitle() throws Exception {
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        waitForCount(rows, 10);
        // A click on the first row starts the detail screen; its intent is passed on to build that
        // screen.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        NewsDetailsActivity a = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        assertEquals("楼市新政解读", a.getSupportActionBar().getTitle());
        String html = shadowOf((WebView) a.findViewById(R.id.newsContent)).getLastLoadDataWithBaseURL().data;
        // The page is loaded as HTML with a base URL, links typo.css and wraps the content in a
        // paragraph.
        assertTrue(html.contains("href=\"typo.css\"") && html.contains("<p>楼市新政解读的详细内容。</p>"));
        // read() gives -1 on an empty stream, so a positive first byte shows the stylesheet asset
        // exists and is not empty.
        assertTrue(a.getAssets().open("typo.css").read() > 0);
    }

    @Test
    public void emptyViewWhenServiceStopped() throws Exception {
        // Stopping the stub first makes the first load fail.
        mServer.stop();
        final NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                // A failed load must show the empty view.
                return a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void recommendStepsShowStaticContent() {
        RecommandStepDescriptionActivity a = Robolectric.buildActivity(RecommandStepDescriptionActivity.class).setup().get();
        // This screen shows static content; only its title is checked.
        assertEquals("经纪人推荐流程", a.getSupportActionBar().getTitle());
    }

    @Test
    public void endlessListenerAsksForNextPageOnlyWhenTheEndShowsAndTheListGrew() {
        final int[] state = {0, -1};
        final ArrayList<Integer> pages = new ArrayList<>();
        // The manager's item count and last visible position are read from state[0] and state[1],
        // so each scroll call sees the values set just before it.
        LinearLayoutManager manager = new LinearLayoutManager(null) {
            public int getItemCount() {
                return state[0];
            }

            public int findLastVisibleItemPosition() {
                return state[1];
            }
        };
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(manager) {
            public void onLoadMore(int page) {
                pages.add(page);
            }
        };
        // onScrolled is called with a null RecyclerView, so the listener's decisions come from the
        // manager's two numbers only.
        listener.onScrolled(null, 0, 0);
        listener.onScrolled(null, 0, 0);
        state[0] = 10;
        state[1] = 5;
        listener.onScrolled(null, 0, 0);
        state[1] = 9;
        listener.onScrolled(null, 0, 0);
        listener.onScrolled(null, 0, 0);
        // Shrinking to 5 items with the last one showing mirrors a list reloaded from page one.
        state[0] = 5;
        state[1] = 4;
        listener.onScrolled(null, 0, 0);
        // Over the six scroll calls, the listener must ask exactly three times, for pages 1, 2 and
        // 2.
        assertEquals(Arrays.asList(1, 2, 2), pages);
    }

    @Test
    public void adapterCutsLongTitlesAndDescriptions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A title of 12 characters shows unchanged, and one of 13 shows with ... after it. A
        // description of 22 letters shows unchanged, and one of 23 shows its first 22 letters
        // followed by ....
        String[][] cases = {{"一二三四五六七八九十一二", "一二三四五六七八九十一二"},
                {"一二三四五六七八九十一二三", "一二三四五六七八九十一二三..."},
                {"abcdefghijklmnopqrstuv", "abcdefghijklmnopqrstuv"},
                {"abcdefghijklmnopqrstuvw", "abcdefghijklmnopqrstuv..."}};
        ArrayList<News> items = new ArrayList<>();
        for (String[] c : cases) {
            News news = new News();
            news.setTitle(c[0]);
            // Each case sets the same text as title and description, so one list serves both
            // fields.
            news.setDescription(c[0]);
            news.setTitleThumb("");
            items.add(news);
        }
        NewsListAdapter adapter = new NewsListAdapter(items, activity.getSupportFragmentManager(), activity);
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < cases.length; i++) {
            NewsListAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            // The first two cases are checked on the title view, the last two on the subtitle view
            // that shows the description.
            TextView shown = i < 2 ? holder.mTitleTextView : holder.mSubTitleTextView;
            assertEquals(cases[i][1], shown.getText().toString());
        }
    }
}
