/*
 * Builds the buying-customer report: the parent form is created first, then this report kind's
 * estate-pick and submit listeners are added to it.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 求购: a customer who wants to buy (type 1).
 */
public class ReportCustomerForSaleFragment extends ReportFormFragment {

    public ReportCustomerForSaleFragment() {
        super(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because the estate box and the submit button are null until the parent
        // inflates the layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEstateNameEditText.setOnItemClickListener(new ReportCustomerForSaleEstateItemListener(this));
        mSubmitBtn.setOnClickListener(new ReportCustomerForSaleSubmitListener(this));
        return view;
    }
}
