package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next favorites page once the list has scrolled to its last item.
 */
class NewEstateFavoriteScrollListener extends RecyclerView.OnScrollListener {
    final NewEstateFavoriteFragment fragment;

    NewEstateFavoriteScrollListener(final NewEstateFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.visibleItemCount = this.fragment.mLayoutManager.getChildCount();
        this.fragment.totalItemCount = this.fragment.mLayoutManager.getItemCount();
        // Throws ClassCastException unless mLayoutManager is a LinearLayoutManager.
        this.fragment.pastVisibleItems = ((LinearLayoutManager) this.fragment.mLayoutManager).findFirstVisibleItemPosition();

        // Example: 5 visible from position 15 with 20 total gives 20 >= 20, so the next page
        // loads.
        // While a page is on its way, further scroll events ask for nothing.
        if (!this.fragment.mLoading
                && (this.fragment.visibleItemCount + this.fragment.pastVisibleItems) >= this.fragment.totalItemCount) {
            // increase Page
            fragment.load(++this.fragment.mPage);
        }
    }
}
