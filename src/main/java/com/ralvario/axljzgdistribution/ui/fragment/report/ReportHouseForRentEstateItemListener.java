/*
 * Keeps the estate chosen from the rent report's suggestion list in the fragment and copies its
 * estate name into the name field shown to the user.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.view.View;
import android.widget.AdapterView;

import com.ralvario.axljzgdistribution.bean.EstateAutoCompleteItem;

class ReportHouseForRentEstateItemListener implements AdapterView.OnItemClickListener {
    final ReportHouseForRentFragment fragment;

    ReportHouseForRentEstateItemListener(final ReportHouseForRentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A ClassCastException follows if the adapter holds anything other than
        // EstateAutoCompleteItem.
        fragment.mSelectEstateItem = (EstateAutoCompleteItem) parent.getItemAtPosition(position);
        fragment.mEstateNameEditText.setText(fragment.mSelectEstateItem.getEstateName());
    }
}
