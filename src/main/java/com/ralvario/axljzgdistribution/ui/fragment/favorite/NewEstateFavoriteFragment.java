/*
 * Fills in FavoriteListFragment for new-estate favourites: the new_estate path segment, pages
 * parsed as NewEstateFavoriteListItem[], an adapter over the shared mItems, and a scroll listener
 * given this fragment.
 */
package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.support.v7.widget.RecyclerView;

import com.ralvario.axljzgdistribution.adapter.NewEstateFavoriteListAdapter;
import com.ralvario.axljzgdistribution.bean.NewEstateFavoriteListItem;

/**
 * 收藏的一手房
 */
public class NewEstateFavoriteFragment extends FavoriteListFragment<NewEstateFavoriteListItem> {

    @Override
    String getType() {
        return "new_estate";
    }

    @Override
    Class<NewEstateFavoriteListItem[]> getItemsClass() {
        return NewEstateFavoriteListItem[].class;
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // getFragmentManager and getActivity are available here because the base class calls this
        // from onCreateView.
        return new NewEstateFavoriteListAdapter(mItems, getFragmentManager(), getActivity());
    }

    @Override
    RecyclerView.OnScrollListener createScrollListener() {
        return new NewEstateFavoriteScrollListener(this);
    }
}
