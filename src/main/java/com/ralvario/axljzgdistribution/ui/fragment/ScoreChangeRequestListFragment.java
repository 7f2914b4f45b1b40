/*
 * An EndlessRecyclerOnScrollListener decides when another page is needed and calls load with its
 * page number. load fetches that page of requests on a worker thread and appends it to mItems, the
 * list the adapter was built on. Appending and notifying run in a Runnable posted to the
 * RecyclerView, so mItems changes only on the main thread. A failure becomes a toast with the
 * server's message, the time_out text, or the system_error text.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.ScoreChangeRequestAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.ScoreChangeToMoneyListItem;
import com.ralvario.axljzgdistribution.ui.BaseActivity;
import com.ralvario.axljzgdistribution.ui.EndlessRecyclerOnScrollListener;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The list of ScoreChangeRequestListActivity: the agent's score exchange requests, a page of
 * v2/me/score_change_requests at a time.
 */
public class ScoreChangeRequestListFragment extends Fragment {
    private static final String TAG = "Score_Change_Request_List_Fragment";

    private RecyclerView mRecyclerView;
    private ScoreChangeRequestAdapter mAdapter;
    /**
     * This list is shared by reference with the adapter. Items are appended here and the adapter
     * is then told to redraw. Replacing the list object would leave the adapter on the old one.
     */
    private ArrayList<ScoreChangeToMoneyListItem> mItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_score_change_request_list, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.score_change_request_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The host activity is cast to BaseActivity, so this fragment can only live inside a
        // BaseActivity.
        mAdapter = new ScoreChangeRequestAdapter(mItems, getFragmentManager(), (BaseActivity) getActivity());
        mRecyclerView.setAdapter(mAdapter);

        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                load(page);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // an empty list is never scrolled, so the listener is asked for the first page here
        scrollListener.onScrolled(mRecyclerView, 0, 0);
        return v;
    }

    /**
     * Each call starts its own thread and appends its page when that page's answer arrives.
     */
    private void load(final int page) {
        // This is read on the main thread before the worker starts, because getActivity() is only
        // valid while the fragment is attached.
        final AppContext appContext = (AppContext) getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(),
                            "v2/me/score_change_requests"), "access_token", appContext.getAccessToken());
                    // access_token is added to the base path first, and page is added to that
                    // result. The JSON answer is read as an array of list items.
                    final ScoreChangeToMoneyListItem[] items = ApiClient.getReturnObject(appContext,
                            UrlUtils.addParameter(url, "page", page),
                            ScoreChangeToMoneyListItem[].class);
                    // The array is captured as final so this Runnable can append it on the main
                    // thread.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty page adds nothing but still triggers a redraw.
                            mItems.addAll(Arrays.asList(items));
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    return;
                } catch (ApiLogicException e) {
                    // ApiLogicException carries the server's message, which is shown as it is.
                    message = e.getMessage();
                } catch (IOException e) {
                    message = appContext.getString(R.string.time_out);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    message = appContext.getString(R.string.system_error);
                }
                final String toast = message;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast uses the application context captured before the thread
                        // started, not the activity.
                        Toast.makeText(appContext, toast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
