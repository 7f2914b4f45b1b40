/*
 * Pages a news list from a SOAP web service into a RecyclerView. load(page) runs on a new thread.
 * Page 1 is requested on pull-to-refresh after mNews is cleared, and later pages come from the
 * endless scroll listener. Each load parses into a local list, then hands off to the UI thread.
 * There it appends to mNews, notifies the adapter, stops the refresh spinner and toggles the empty
 * label.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.adapter.NewsListAdapter;
import com.ralvario.axljzgdistribution.bean.News;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NewsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener mRecyclerOnScrollListener;
    /**
     * This is the list handed to the adapter. It is changed only on the UI thread, in onRefresh
     * and in load's posted callback.
     */
    private ArrayList<News> mNews;

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "InformationList";
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onRefresh() {
        // The list is cleared before page 1 is fetched again so refreshed items replace the old
        // ones rather than appending duplicates.
        mNews.clear();
        initNewsDisplay();
    }

    public class RecyclearonScrollListener extends EndlessRecyclerOnScrollListener {
        public RecyclearonScrollListener(LinearLayoutManager linearLayoutManager) {
            super(linearLayoutManager);
        }

        @Override
        public void onLoadMore(final int current_page) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    load(current_page);
                }
            }).start();


        }
    }

    /**
     * Both label helpers post to the UI thread, so they may be called from any thread.
     */
    private void hideEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tv_empty).setVisibility(View.GONE);
            }
        });
    }

    private void showEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        getSupportActionBar().setTitle("新家资讯");

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mNews = new ArrayList<>();
        mAdapter = new NewsListAdapter(mNews,getSupportFragmentManager(),this);

        mRecyclerView.setAdapter(mAdapter);


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerOnScrollListener = new RecyclearonScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager());

        mRecyclerView.setOnScrollListener(mRecyclerOnScrollListener);
        // an empty list is never scrolled, so the listener is asked for the first page here
        mRecyclerOnScrollListener.onScrolled(mRecyclerView, 0, 0);


    }

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean loading = true;


    /**
     * Builds a SOAP 1.2 InformationList request carrying the page number and a fixed id of 3, sent
     * to the endpoint from UrlUtils with ?wsdl appended.
     */
    private void load(int page) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

        request.addProperty("page", page);
        request.addProperty("id", 3);

        //设置与.NET提供的webService保持较好的兼容性
        envelope.dotNet = true;

        envelope.bodyOut = request;

        HttpTransportSE transport = new HttpTransportSE(UrlUtils.getNewsServer() + "?wsdl");
        // Filled on this thread, joined to the shown list on the UI thread only.
        final ArrayList<News> loaded = new ArrayList<>();


        try {
            transport.call(null, envelope);

            // The response body's first property holds the list, and each of its children is one
            // news record.
            SoapObject result = (SoapObject) ((KvmSerializable) envelope.bodyIn).getProperty(0);

            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject tmpObj = (SoapObject) result.getProperty(i);

                News news = new News();
                // A non-numeric Id throws here and skips the remaining records. For example, if
                // the third record fails, the first two are still shown.
                news.setId(Integer.parseInt(tmpObj.getPropertyAsString("Id")));
                news.setTitle(tmpObj.getPropertyAsString("Title"));
                news.setDescription(tmpObj.getPropertyAsString("Abstract"));
                news.setTitleThumb(tmpObj.getPrimitivePropertyAsString("TitleThumb"));
                news.setContent(tmpObj.getPrimitivePropertyAsString("Content"));

                loaded.add(news);

            }
        } catch (Exception ex) {
            // Any failure (network, cast or parse) is only logged. The UI callback below still
            // runs, so the spinner always stops.
            ex.printStackTrace();
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNews.addAll(loaded);
                mAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);

                // This tests the whole list, not just this page. If page 2 returns 0 items after
                // page 1 returned 10, the empty label stays hidden.
                if (mNews.size() == 0) {
                    showEmpty();


                } else {
                    hideEmpty();

                }
            }
        });


    }

    /**
     * Always fetches page 1 off the main thread, and is used by pull-to-refresh.
     */
    private void initNewsDisplay() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                load(1);
            }
        }).start();


    }
}
