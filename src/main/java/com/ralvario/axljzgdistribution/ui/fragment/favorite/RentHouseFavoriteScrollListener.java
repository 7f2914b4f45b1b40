package com.ralvario.axljzgdistribution.ui.fragment.favorite;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next rented-house favorites page once the last item is on screen.
 */
class RentHouseFavoriteScrollListener extends RecyclerView.OnScrollListener {
    final RentHouseFavoriteFragment fragment;

    RentHouseFavoriteScrollListener(final RentHouseFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.visibleItemCount = this.fragment.mLayoutManager.getChildCount();
        this.fragment.totalItemCount = this.fragment.mLayoutManager.getItemCount();
        // Throws ClassCastException unless mLayoutManager is a LinearLayoutManager.
        this.fragment.pastVisibleItems = ((LinearLayoutManager) this.fragment.mLayoutManager).findFirstVisibleItemPosition();

        // Example: 6 visible from position 14 with 20 total reaches 20, so the next page loads.
        // While a page is on its way, further scroll events ask for nothing.
        if (!this.fragment.mLoading
                && (this.fragment.visibleItemCount + this.fragment.pastVisibleItems) >= this.fragment.totalItemCount) {
            // Pre-increment: load gets the bumped page number.
            fragment.load(++this.fragment.mPage);
        }
    }
}
