package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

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
import android.widget.TextView;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.SecondHandHouse;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The list shared by SecondHandHouseFragment and RentHouseFragment. It keeps the filters that
 * MainActivity's handlers set (0 or -1 is no bound, as they pass them) and shows their labels. On
 * first show it loads page 1 from the server, and from the client's disk cache only when the server
 * can't be reached; search() loads page 1 again from the server and loadMore() appends the next page.
 */
abstract class HouseListFragment extends Fragment {
    private static final String TAG = "HouseListFragment";
    private static final String[] FILTER_NAMES = {"区域", "价格", "面积", "户型", "朝向", "楼龄", "楼层"};

    RecyclerView.LayoutManager mLayoutManager;
    int visibleItemCount, totalItemCount, pastVisibleItems;

    ArrayList<SecondHandHouse> mHouses = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private TextView mFilterTextView;
    private TextView mEmptyTextView;
    private String[] mFilterLabels = new String[FILTER_NAMES.length];
    /** The last page shown; 0 until the first one arrives. */
    private int mPage = 0;
    boolean mLoading = false;
    /** Set when a page came back empty, so the scroll listener stops asking. */
    private boolean mNoMore = false;

    int mAreaId = 0;
    int mStartPrice, mEndPrice, mStartArea, mEndArea;
    int mBedroomCount = -1;
    int mFace = -1;
    int mStartAge, mEndAge, mStartStory, mEndStory;

    /** Runs the client's search of this list; called off the main thread. */
    abstract ArrayList<SecondHandHouse> fetch(Context context, int page, boolean refresh) throws Exception;

    abstract RecyclerView.Adapter createAdapter(ArrayList<SecondHandHouse> houses);

    abstract RecyclerView.OnScrollListener createScrollListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_list, container, false);
        mFilterTextView = (TextView) view.findViewById(R.id.filterTextView);
        mEmptyTextView = (TextView) view.findViewById(R.id.emptyTextView);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.houseRecyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        if (mAdapter == null) {
            mAdapter = createAdapter(mHouses);
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(createScrollListener());

        showFilters();
        if (mPage == 0 && !mLoading) {
            load(1, true);
        }
        return view;
    }

    public void setDistrict(int areaId, String text) {
        mAreaId = areaId;
        setLabel(0, text);
    }

    public void setPrice(int startPrice, int endPrice, String text) {
        mStartPrice = startPrice;
        mEndPrice = endPrice;
        setLabel(1, text);
    }

    public void setArea(int startArea, int endArea, String text) {
        mStartArea = startArea;
        mEndArea = endArea;
        setLabel(2, text);
    }

    public void setBedroomCount(int bedroomCount, String text) {
        mBedroomCount = bedroomCount;
        setLabel(3, text);
    }

    public void setFace(int face, String text) {
        mFace = face;
        setLabel(4, text);
    }

    public void setAge(int startAge, int endAge, String text) {
        mStartAge = startAge;
        mEndAge = endAge;
        setLabel(5, text);
    }

    public void setStory(int startStory, int endStory, String text) {
        mStartStory = startStory;
        mEndStory = endStory;
        setLabel(6, text);
    }

    /** Loads page 1 with the chosen filters from the server. */
    public void search() {
        mNoMore = false;
        load(1, false);
    }

    /** Called by the scroll listener while the last row shows. */
    void loadMore() {
        if (mLoading || mNoMore || mPage == 0) {
            return;
        }
        load(mPage + 1, false);
    }

    private void setLabel(int index, String text) {
        mFilterLabels[index] = text;
        showFilters();
    }

    private void showFilters() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            if (mFilterLabels[i] != null) {
                text.append(text.length() == 0 ? "" : "  ").append(FILTER_NAMES[i]).append("：").append(mFilterLabels[i]);
            }
        }
        mFilterTextView.setText(text);
        mFilterTextView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Loads the page from the server; with cacheFallback, from the client's cache when that fails. */
    private void load(final int page, final boolean cacheFallback) {
        mLoading = true;
        final Activity activity = getActivity();
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SecondHandHouse> houses = null;
                try {
                    try {
                        houses = fetch(context, page, true);
                    } catch (IOException e) {
                        if (!cacheFallback) {
                            throw e;
                        }
                        Log.i(TAG, "server unreachable, page " + page + " from the cache");
                        houses = fetch(context, page, false);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "load page " + page + " failed", e);
                }
                final ArrayList<SecondHandHouse> result = houses;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPage(page, result);
                    }
                });
            }
        }).start();
    }

    private void showPage(int page, ArrayList<SecondHandHouse> houses) {
        mLoading = false;
        if (houses == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (page == 1) {
            mHouses.clear();
        }
        mHouses.addAll(houses);
        mPage = page;
        mNoMore = houses.isEmpty();
        mAdapter.notifyDataSetChanged();
        mEmptyTextView.setVisibility(mHouses.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
