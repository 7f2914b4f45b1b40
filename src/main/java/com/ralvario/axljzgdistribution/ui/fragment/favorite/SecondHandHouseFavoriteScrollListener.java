package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next second-hand favorites page once the list has scrolled to its end.
 */
class SecondHandHouseFavoriteScrollListener extends RecyclerView.OnScrollListener {
    final SecondHandHouseFavoriteFragment fragment;

    SecondHandHouseFavoriteScrollListener(final SecondHandHouseFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        this.fragment.visibleItemCount = this.fragment.mLayoutManager.getChildCount();
        this.fragment.totalItemCount = this.fragment.mLayoutManager.getItemCount();
        // Throws ClassCastException unless mLayoutManager is a LinearLayoutManager.
        this.fragment.pastVisibleItems = ((LinearLayoutManager) this.fragment.mLayoutManager).findFirstVisibleItemPosition();

        // Example: 4 visible from position 16 with 20 total gives 20 >= 20, so the next page
        // loads.
        // While a page is on its way, further scroll events ask for nothing.
        if (!this.fragment.mLoading
                && (this.fragment.visibleItemCount + this.fragment.pastVisibleItems) >= this.fragment.totalItemCount) {
            // increase Page
            fragment.load(++this.fragment.mPage);
        }
    }
}
