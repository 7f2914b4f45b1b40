/*
 * Fills in FavoriteListFragment for second-hand-house favourites: the second_hand_house path
 * segment, pages parsed as SecondHandHouseFavoriteListItem[], an adapter over the shared mItems,
 * and a scroll listener given this fragment.
 */
package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.support.v7.widget.RecyclerView;

import com.ralvario.axljzgdistribution.adapter.SecondHandHouseFavoriteListAdapter;
import com.ralvario.axljzgdistribution.bean.SecondHandHouseFavoriteListItem;

/**
 * 收藏的二手房
 */
public class SecondHandHouseFavoriteFragment extends FavoriteListFragment<SecondHandHouseFavoriteListItem> {

    @Override
    String getType() {
        return "second_hand_house";
    }

    @Override
    Class<SecondHandHouseFavoriteListItem[]> getItemsClass() {
        return SecondHandHouseFavoriteListItem[].class;
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // getFragmentManager and getActivity are available here because the base class calls this
        // from onCreateView, after the fragment is attached.
        return new SecondHandHouseFavoriteListAdapter(mItems, getFragmentManager(), getActivity());
    }

    @Override
    RecyclerView.OnScrollListener createScrollListener() {
        return new SecondHandHouseFavoriteScrollListener(this);
    }
}
