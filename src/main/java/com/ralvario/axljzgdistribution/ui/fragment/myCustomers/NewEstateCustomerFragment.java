/*
 * Lists the agent's new-estate customers page by page. onCreateView builds the list over
 * mCustomers and attaches NewEstateCustomerScrollListener with this fragment. If the user is
 * logged in, it also loads page 1 and moves mCurrentPage on to 2. load fetches one page on a
 * worker thread and posts the result to the UI thread, where it is appended, the empty text is
 * updated and loading is set from whether the page had rows. loading, mCurrentPage and the layout
 * manager are package-visible and are not advanced by load itself.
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
import com.ralvario.axljzgdistribution.adapter.NewEstateCustomersListAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.CustomerListItem;
import com.ralvario.axljzgdistribution.ui.BaseActivity;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 一手房客户列表：GET v2/me/customer_list 分页，滚到底由 NewEstateCustomerScrollListener 加载下一页
 */
public class NewEstateCustomerFragment extends Fragment {
    private static final String TAG = "NewEstateCustomer";

    // true while a next page may exist and none is being fetched
    boolean loading = false;
    // the page the next load asks for
    int mCurrentPage = 1;
    RecyclerView.LayoutManager mLayoutManager;
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * The adapter holds this same list, so rows appear by appending here and notifying; nothing in
     * this class ever removes them.
     */
    private ArrayList<CustomerListItem> mCustomers = new ArrayList<CustomerListItem>();
    private RecyclerView.Adapter mAdapter;
    private TextView mEmptyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.list_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewEstateCustomersListAdapter(mCustomers, getFragmentManager(), (BaseActivity) getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new NewEstateCustomerScrollListener(this));
        mEmptyTextView = (TextView) v.findViewById(R.id.tv_empty);

        // 未登录时 MyCustomersActivity 转去登录并关闭，不加载
        if (((AppContext) getActivity().getApplicationContext()).getHasLogined()) {
            // The post-increment passes 1 to load and leaves mCurrentPage at 2, so the next
            // request asks for the page after the first.
            load(mCurrentPage++);
        }
        return v;
    }

    /**
     * Does not change loading or mCurrentPage before the request, so the caller decides which page
     * to ask for and what loading is meanwhile.
     */
    void load(final int page) {
        final Activity activity = getActivity();
        // Read on the UI thread before the worker starts; the worker uses only the captured
        // activity and token.
        final String token = ((AppContext) activity.getApplicationContext()).getAccessToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, page 3 adds page=3 and then access_token to v2/me/customer_list
                // under the API server.
                String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/customer_list"), "page", page);
                url = UrlUtils.addParameter(url, "access_token", token);
                try {
                    final CustomerListItem[] items = ApiClient.getReturnObject(activity, url, CustomerListItem[].class);
                    // mCustomers and the views belong to the UI thread, so the parsed page is
                    // applied there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCustomers.addAll(Arrays.asList(items));
                            mAdapter.notifyDataSetChanged();
                            // Visible only when every page so far was empty, for example a first
                            // page with 0 rows.
                            mEmptyTextView.setVisibility(mCustomers.isEmpty() ? View.VISIBLE : View.GONE);
                            // an empty page is the end of the list
                            loading = items.length > 0;
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An ApiLogicException shows its own message, anything else shows
                            // system_error; a failure leaves mCustomers and loading as they were.
                            Toast.makeText(activity, e instanceof ApiLogicException ? e.getMessage()
                                    : activity.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
