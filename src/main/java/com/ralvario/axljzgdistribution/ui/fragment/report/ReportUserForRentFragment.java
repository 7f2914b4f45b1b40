/*
 * Builds the renting-customer report: the parent creates the shared form, and this subclass adds
 * the estate-pick and submit listeners for that report kind.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 求租: a customer who wants to rent (type 4).
 */
public class ReportUserForRentFragment extends ReportFormFragment {

    public ReportUserForRentFragment() {
        super(4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the listener calls, because the parent is what finds the estate box and
        // the submit button.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEstateNameEditText.setOnItemClickListener(new ReportUserForRentEstateItemListener(this));
        mSubmitBtn.setOnClickListener(new ReportUserForRentSubmitListener(this));
        return view;
    }
}
