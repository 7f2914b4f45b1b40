/*
 * Fills in FavoriteListFragment for rented-house favourites: the rent_house path segment, pages
 * parsed as RentHouseFavoriteListItem[], an adapter over the shared mItems, and a scroll listener
 * given this fragment.
 */
package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.support.v7.widget.RecyclerView;

import com.ralvario.axljzgdistribution.adapter.RentHouseFavoriteListAdapter;
import com.ralvario.axljzgdistribution.bean.RentHouseFavoriteListItem;

/**
 * 收藏的租房
 */
public class RentHouseFavoriteFragment extends FavoriteListFragment<RentHouseFavoriteListItem> {

    @Override
    String getType() {
        return "rent_house";
    }

    @Override
    Class<RentHouseFavoriteListItem[]> getItemsClass() {
        return RentHouseFavoriteListItem[].class;
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // getFragmentManager and getActivity are available here because the base class calls this
        // from onCreateView.
        return new RentHouseFavoriteListAdapter(mItems, getFragmentManager(), getActivity());
    }

    @Override
    RecyclerView.OnScrollListener createScrollListener() {
        return new RentHouseFavoriteScrollListener(this);
    }
}
