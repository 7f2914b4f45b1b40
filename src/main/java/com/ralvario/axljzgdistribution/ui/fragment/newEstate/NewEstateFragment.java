/*
 * Shows a list of new estates that grows as the user scrolls. The scroll listener asks for page
 * numbers, and each request runs load on a new thread. load asks the server first and stores what
 * it gets; on an IOException it reads the same page from the local store, and on any other
 * exception it drops the page. The page is then appended on the UI thread, the only place where
 * mNewEstates is added to.
 */
package com.ralvario.axljzgdistribution.ui.fragment.newEstate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.NewEstateListAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.ralvario.axljzgdistribution.ui.EndlessRecyclerOnScrollListener;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.util.sqlite.NewEstateORM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The 一手房源 tab: pages of GET v2/new_estate, the next page at the list's end. Every loaded page
 * is cached with NewEstateORM, and read back from there when the server can't be reached.
 */
public class NewEstateFragment extends Fragment {
    private static final String TAG = "New_Estate_Fragment";
    /**
     * Rows per page for a cache read. The server request sends only the page number.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView mRecyclerView;
    private NewEstateListAdapter mAdapter;
    /**
     * The list passed to the adapter. Pages are appended to it in the order they arrive.
     */
    private ArrayList<NewEstate> mNewEstates;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_estate, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.new_estate_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // A new view (the tab shown again) starts over from the first page.
        mNewEstates = new ArrayList<>();
        mAdapter = new NewEstateListAdapter(mNewEstates, getFragmentManager(), getActivity());
        mRecyclerView.setAdapter(mAdapter);
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page) {
                // Taken on the UI thread before the worker starts. The application context
                // outlives the activity, so the request and the cache can still use it.
                final Context context = getActivity().getApplicationContext();
                // Network and database work must stay off the main thread, so every page request
                // gets a thread of its own.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        load(context, page);
                    }
                }).start();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // The list does not report a scroll while it is empty: ask once here for the first page.
        scrollListener.onScrolled(mRecyclerView, 0, 0);
        return view;
    }

    private void load(Context context, int page) {
        ArrayList<NewEstate> estates;
        try {
            // The page number goes on as a query parameter of the v2/new_estate URL, so page 3 and
            // page 4 differ only in that parameter.
            String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/new_estate"), "page", page);
            estates = new ArrayList<>(Arrays.asList(ApiClient.getReturnObject(context, url, NewEstate[].class)));
            // Only reached when the download and parsing succeeded, so the cache is written only
            // with data the server returned.
            NewEstateORM.insertNewEstates(context, estates);
        } catch (IOException e) {
            Log.i(TAG, "server unreachable, page " + page + " from the cache");
            estates = NewEstateORM.getNewEstates(context, page, PAGE_SIZE);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return;
        }
        final ArrayList<NewEstate> loaded = estates;
        // The fragment may have been detached while the request ran. With no activity there is no
        // UI thread to post to, so the page is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending and notifying on the same thread keeps the list and the RecyclerView
                // in step.
                mNewEstates.addAll(loaded);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
