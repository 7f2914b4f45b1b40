/*
 * Supplies the rent side of the shared house list: HouseListFragment calls fetch for each page,
 * createAdapter to show the loaded houses and createScrollListener to load more on scrolling.
 * These three overrides fill in the rent search, the rent row adapter and the rent scroll
 * listener.
 */
package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ralvario.axljzgdistribution.adapter.RentHouseListAdapter;
import com.ralvario.axljzgdistribution.api.SecondHandHouseClient;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.SecondHandHouse;

import java.util.ArrayList;

/**
 * Houses for rent: the rent search of the second-hand tab and the list of RentHouseListActivity.
 */
public class RentHouseFragment extends HouseListFragment implements SecondHandSearchFragment.IRentHouseSearch {
    @Override
    ArrayList<SecondHandHouse> fetch(Context context, int page, boolean refresh) throws Exception {
        // Sends the filter fields inherited from HouseListFragment, as the search handlers last
        // set them, to the rent search, with the page and refresh flag of the caller.
        return SecondHandHouseClient.searchRent(mAreaId, "", mStartPrice, mEndPrice, mStartArea, mEndArea,
                mBedroomCount, mFace, mStartAge, mEndAge, mStartStory, mEndStory, page, refresh, context);
    }

    @Override
    RecyclerView.Adapter createAdapter(ArrayList<SecondHandHouse> houses) {
        // Rows of rent houses use their own adapter, which gets the fragment manager and activity
        // to open screens from a row.
        return new RentHouseListAdapter(houses, getFragmentManager(), getActivity());
    }

    @Override
    RecyclerView.OnScrollListener createScrollListener() {
        // The listener gets this fragment so that it can ask it for the next page.
        return new RentHouseScrollListener(this);
    }
}
