/*
 * Lists the agent's second-hand customers page by page. The pages are driven by an
 * EndlessRecyclerOnScrollListener subclass whose onLoadMore calls load with the page number it
 * chooses. When the user is logged in, the first request comes from calling that listener's
 * onScrolled once by hand. load fetches on a worker thread and appends the result on the UI
 * thread. This fragment keeps no page counter or loading flag of its own; the page number reaches
 * it only through onLoadMore.
 */
package com.ralvario.axljzgdistribution.ui.fragment.myCustomers;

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
import com.ralvario.axljzgdistribution.adapter.SecondHandHouseCustomersListAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.SecondHandCustomerItem;
import com.ralvario.axljzgdistribution.ui.EndlessRecyclerOnScrollListener;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 二手房客户列表：GET v2/me/second_hand_customers 分页
 */
public class SecondHandCustomerFragment extends Fragment {
    private static final String TAG = "SecondHandCustomer";

    /**
     * The adapter is built on this same list, so appending and notifying is how rows appear.
     */
    private ArrayList<SecondHandCustomerItem> mCustomers = new ArrayList<SecondHandCustomerItem>();
    private RecyclerView.Adapter mAdapter;
    private TextView mEmptyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.list_recycler_view);
        // The same manager is handed to the scroll listener's constructor, so the list and the
        // listener share one layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new SecondHandHouseCustomersListAdapter(mCustomers, getFragmentManager(), getActivity());
        recyclerView.setAdapter(mAdapter);
        mEmptyTextView = (TextView) v.findViewById(R.id.tv_empty);

        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // load neither checks nor stores the page number it is given.
                load(page);
            }
        };
        // Attached before the manual onScrolled call below, so the first request and later
        // scroll-driven ones go through the same listener.
        recyclerView.addOnScrollListener(scrollListener);
        // 未登录时 MyCustomersActivity 转去登录并关闭，不加载
        if (((AppContext) getActivity().getApplicationContext()).getHasLogined()) {
            // the list is empty, so this asks for the first page
            scrollListener.onScrolled(recyclerView, 0, 0);
        }
        return v;
    }

    private void load(final int page) {
        final Activity activity = getActivity();
        // The activity and token are captured on the UI thread before the worker starts.
        final String token = ((AppContext) activity.getApplicationContext()).getAccessToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, page 3 adds page=3 and then access_token to
                // v2/me/second_hand_customers under the API server.
                String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/second_hand_customers"), "page", page);
                url = UrlUtils.addParameter(url, "access_token", token);
                try {
                    final SecondHandCustomerItem[] items = ApiClient.getReturnObject(activity, url, SecondHandCustomerItem[].class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // There is no end-of-list flag here: an empty page adds nothing and
                            // changes no state in this class.
                            mCustomers.addAll(Arrays.asList(items));
                            mAdapter.notifyDataSetChanged();
                            mEmptyTextView.setVisibility(mCustomers.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An ApiLogicException shows its own message, anything else shows
                            // system_error, and the rows already loaded stay.
                            Toast.makeText(activity, e instanceof ApiLogicException ? e.getMessage()
                                    : activity.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
