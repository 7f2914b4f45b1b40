/*
 * Keeps the fragment's visible, total and first-visible item counts current on each scroll and
 * asks it to load more once the list's end is on screen; the fragment's layout manager must be a
 * LinearLayoutManager or the cast throws.
 */
package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class RentHouseScrollListener extends RecyclerView.OnScrollListener {
    final RentHouseFragment fragment;
    RentHouseScrollListener(RentHouseFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.visibleItemCount = fragment.mLayoutManager.getChildCount();
        fragment.totalItemCount = fragment.mLayoutManager.getItemCount();
        fragment.pastVisibleItems = ((LinearLayoutManager) fragment.mLayoutManager).findFirstVisibleItemPosition();

        // Example: 5 visible from position 15 of 20 gives 20 >= 20, so loadMore runs, and again on
        // each later scroll while the end stays visible.
        if (fragment.visibleItemCount + fragment.pastVisibleItems >= fragment.totalItemCount) {
            fragment.loadMore();
        }
    }
}
