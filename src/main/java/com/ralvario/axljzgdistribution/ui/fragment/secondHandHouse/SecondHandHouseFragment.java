/*
 * Supplies the sale side of the shared house list: HouseListFragment calls fetch for each page,
 * createAdapter to show the loaded houses and createScrollListener to load more on scrolling.
 * These three overrides fill in the sale search, the sale row adapter and the sale scroll
 * listener.
 */
package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ralvario.axljzgdistribution.adapter.SecondHandListAdapter;
import com.ralvario.axljzgdistribution.api.SecondHandHouseClient;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.SecondHandHouse;

import java.util.ArrayList;

/**
 * Houses for sale: the sale search of the second-hand tab and the list of SecondHandHouseListActivity.
 */
public class SecondHandHouseFragment extends HouseListFragment implements SecondHandSearchFragment.ISecondHandHouseSearch {
    @Override
    ArrayList<SecondHandHouse> fetch(Context context, int page, boolean refresh) throws Exception {
        // Same arguments as the rent fragment, in the same order, but sent to the sale search of
        // SecondHandHouseClient.
        return SecondHandHouseClient.search(mAreaId, "", mStartPrice, mEndPrice, mStartArea, mEndArea,
                mBedroomCount, mFace, mStartAge, mEndAge, mStartStory, mEndStory, page, refresh, context);
    }

    @Override
    RecyclerView.Adapter createAdapter(ArrayList<SecondHandHouse> houses) {
        // Sale rows use SecondHandListAdapter, built with the same three arguments as the rent
        // adapter.
        return new SecondHandListAdapter(houses, getFragmentManager(), getActivity());
    }

    @Override
    RecyclerView.OnScrollListener createScrollListener() {
        // The sale listener is handed this fragment so that it can request further pages.
        return new SecondHandHouseScrollListener(this);
    }
}
