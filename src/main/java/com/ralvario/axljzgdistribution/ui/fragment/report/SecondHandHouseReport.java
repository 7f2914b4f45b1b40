package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ralvario.axljzgdistribution.R;

/**
 * Tab 4 (推荐客户): the user picks one of the four report forms, shown below the choice.
 */
public class SecondHandHouseReport extends Fragment {

    private RadioGroup mTypeRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_hand_house_report, container, false);
        mTypeRadioGroup = (RadioGroup) view.findViewById(R.id.report_type_group);
        mTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showForm(checkedId);
            }
        });
        if (getChildFragmentManager().findFragmentById(R.id.report_form_container) == null) {
            showForm(mTypeRadioGroup.getCheckedRadioButtonId());
        }
        return view;
    }

    /**
     * Puts the form of the checked choice into the container, unless it is already there (the
     * form keeps its input when the tab comes back).
     */
    private void showForm(int checkedId) {
        Fragment form;
        if (checkedId == R.id.report_sell) {
            form = new ReportHouseForSaleFragment();
        } else if (checkedId == R.id.report_rent_out) {
            form = new ReportHouseForRentFragment();
        } else if (checkedId == R.id.report_rent) {
            form = new ReportUserForRentFragment();
        } else {
            form = new ReportCustomerForSaleFragment();
        }
        Fragment current = getChildFragmentManager().findFragmentById(R.id.report_form_container);
        if (current == null || current.getClass() != form.getClass()) {
            getChildFragmentManager().beginTransaction().replace(R.id.report_form_container, form).commit();
        }
    }
}
