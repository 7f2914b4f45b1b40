/*
 * Re-runs the details fragment's loadInto with the customer id the fragment holds when run
 * executes, not when this object is built.
 */
package com.ralvario.axljzgdistribution.ui.fragment.myCustomers;

class SecondHandCustomerDetailsReloader implements Runnable
{
    final SecondHandCustomerDetails fragment;
    SecondHandCustomerDetailsReloader(final SecondHandCustomerDetails fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void run()
    {
        fragment.loadInto(fragment.mCustomerId);
    }
}
