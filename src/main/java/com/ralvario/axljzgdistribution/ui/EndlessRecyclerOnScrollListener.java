package com.ralvario.axljzgdistribution.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the last item of the list shows, and for the first page while the
 * list is empty. After a request it waits until the list has grown before asking again; a list that
 * shrank was reloaded from its first page.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotal = 0;
    private boolean mLoading = false;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        if (totalItemCount < mPreviousTotal) {
            // the list was reloaded from its first page
            mPreviousTotal = totalItemCount;
            mCurrentPage = totalItemCount > 0 ? 1 : 0;
            mLoading = false;
        }
        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }
        if (!mLoading && mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            mLoading = true;
            mCurrentPage++;
            onLoadMore(mCurrentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
