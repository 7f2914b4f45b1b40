/*
 * Builds the house-for-sale report: the shared form is inflated by the parent, then the
 * sale-specific estate-pick and submit listeners are attached.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 出售: a house for sale (type 2).
 */
public class ReportHouseForSaleFragment extends ReportFormFragment {

    public ReportHouseForSaleFragment() {
        super(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Until this returns, mEstateNameEditText and mSubmitBtn are still null, so the listeners
        // are set after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEstateNameEditText.setOnItemClickListener(new ReportHouseForSaleEstateItemListener(this));
        mSubmitBtn.setOnClickListener(new ReportHouseForSaleSubmitListener(this));
        return view;
    }
}
