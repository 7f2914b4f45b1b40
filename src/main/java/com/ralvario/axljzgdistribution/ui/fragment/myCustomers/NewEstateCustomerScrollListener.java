/*
 * Watches the customer list's scrolling and asks the fragment for the next page once the last item
 * is on screen, reading and updating the fragment's counters, its loading flag and its page
 * number.
 */
package com.ralvario.axljzgdistribution.ui.fragment.myCustomers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

class NewEstateCustomerScrollListener extends RecyclerView.OnScrollListener{
    final NewEstateCustomerFragment fragment;
    NewEstateCustomerScrollListener(final NewEstateCustomerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy){
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.visibleItemCount = this.fragment.mLayoutManager.getChildCount();
        this.fragment.totalItemCount = this.fragment.mLayoutManager.getItemCount();
        this.fragment.pastVisiblesItems = ((LinearLayoutManager) this.fragment.mLayoutManager).findFirstVisibleItemPosition();

        // Here loading true means a page may be requested.
        if (fragment.loading)
        {
            // Example: 5 visible from position 15 with 20 total gives 20 >= 20, so a page is asked
            // for.
            if ( (this.fragment.visibleItemCount + this.fragment.pastVisiblesItems) >= this.fragment.totalItemCount)
            {
                // The flag is cleared first so later scroll events skip. load gets the page before
                // its increment: with mCurrentPage 1, page 1 loads and the field becomes 2.
                fragment.loading = false;
                Log.d("...", "Last Item Wow !");
                //Do pagination.. i.e. fetch new data
                fragment.load(this.fragment.mCurrentPage++);
            }
        }
    }
}
