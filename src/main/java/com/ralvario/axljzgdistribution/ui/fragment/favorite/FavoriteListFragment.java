/*
 * Shows the agent's favourites of one kind as a paged list. Each subclass supplies the path
 * segment, the array class a page is parsed into, the adapter and the scroll listener, and this
 * class builds the view and does the loading. On every resume it empties mItems, sets mPage to 1
 * and calls load. load builds the URL with page and access_token, fetches on a new worker thread,
 * then on the UI thread appends the page to mItems, refreshes the adapter and shows or hides the
 * empty text. mLoading is set when a request starts and cleared when it succeeds or fails.
 */
package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收藏列表的共同部分：GET v2/me/favorite/{type}?page=N，滚到底由各自的滚动监听加载下一页。
 * 每次回到前台从第一页重新加载，详情页里取消的收藏随之消失。
 */
abstract class FavoriteListFragment<T> extends Fragment {
    private static final String TAG = "FavoriteListFragment";

    RecyclerView.LayoutManager mLayoutManager;
    int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Reset to 1 on each resume; load never advances it, so whatever asks for the next page must
     * move it.
     */
    int mPage = 1;
    /** True from a page's request until its answer is shown; the scroll listeners wait for it. */
    boolean mLoading;
    /**
     * The adapters are built on this same list, so appending here and calling notifyDataSetChanged
     * is how new rows appear.
     */
    ArrayList<T> mItems = new ArrayList<T>();

    private RecyclerView.Adapter mAdapter;
    private TextView mEmptyTextView;

    /** new_estate, second_hand_house or rent_house */
    abstract String getType();

    /**
     * An array class, so a single parse turns one response into a whole page of items.
     */
    abstract Class<T[]> getItemsClass();

    /**
     * Called from onCreateView; all three subclasses build the adapter on mItems.
     */
    abstract RecyclerView.Adapter createAdapter();

    abstract RecyclerView.OnScrollListener createScrollListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.list_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(createScrollListener());
        mEmptyTextView = (TextView) v.findViewById(R.id.tv_empty);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mItems.clear();
        // Notifying at once keeps the adapter in step with the emptied list while page 1 is still
        // being fetched.
        mAdapter.notifyDataSetChanged();
        mPage = 1;
        load(mPage);
    }

    void load(final int page) {
        mLoading = true;
        final Activity activity = getActivity();
        // The activity and token are captured on the UI thread before the worker starts, so the
        // worker never calls getActivity.
        final String token = ((AppContext) activity.getApplicationContext()).getAccessToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, page 2 of rent_house adds page=2 and then access_token to
                // v2/me/favorite/rent_house under the API server.
                String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/favorite/" + getType()), "page", page);
                url = UrlUtils.addParameter(url, "access_token", token);
                try {
                    final T[] items = ApiClient.getReturnObject(activity, url, getItemsClass());
                    // mItems and the views are touched only on the UI thread, so the parsed page
                    // is posted back rather than applied here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoading = false;
                            // Pages are appended, not replaced; an empty page adds nothing, and
                            // the empty text shows only when no page so far had items.
                            mItems.addAll(Arrays.asList(items));
                            mAdapter.notifyDataSetChanged();
                            mEmptyTextView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoading = false;
                            // An ApiLogicException shows its own message; any other failure, such
                            // as a network or parse error, shows system_error, and mItems keeps
                            // the earlier pages.
                            Toast.makeText(activity, e instanceof ApiLogicException ? e.getMessage()
                                    : activity.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
