/*
 * Mirrors the rent listener for the second-hand list: each scroll refreshes the fragment's item
 * counters, and it triggers loadMore when the last item shows; the cast needs a
 * LinearLayoutManager.
 */
package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class SecondHandHouseScrollListener extends RecyclerView.OnScrollListener {
    final SecondHandHouseFragment fragment;
    SecondHandHouseScrollListener(SecondHandHouseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.visibleItemCount = fragment.mLayoutManager.getChildCount();
        fragment.totalItemCount = fragment.mLayoutManager.getItemCount();
        fragment.pastVisibleItems = ((LinearLayoutManager) fragment.mLayoutManager).findFirstVisibleItemPosition();

        // Direction is ignored, so scrolling up near the end also qualifies; with 6 visible from
        // position 14 of 20, 6 + 14 = 20 triggers loadMore.
        if (fragment.visibleItemCount + fragment.pastVisibleItems >= fragment.totalItemCount) {
            fragment.loadMore();
        }
    }
}
