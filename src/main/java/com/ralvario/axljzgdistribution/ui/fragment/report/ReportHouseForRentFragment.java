/*
 * Builds the house-to-let report: after the parent inflates the form, this subclass attaches the
 * estate-pick and submit listeners that belong to that report kind.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 出租: a house to let (type 3).
 */
public class ReportHouseForRentFragment extends ReportFormFragment {

    public ReportHouseForRentFragment() {
        super(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates and looks up the widgets, so the two listeners can only be set after
        // this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEstateNameEditText.setOnItemClickListener(new ReportHouseForRentEstateItemListener(this));
        mSubmitBtn.setOnClickListener(new ReportHouseForRentSubmitListener(this));
        return view;
    }
}
