package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ralvario.axljzgdistribution.R;

/**
 * Tab 3: the sale search, or the rent search when 出租房 is checked. The filter views call
 * MainActivity's select and search handlers, which pass each choice to getSecondHandSearch() or
 * getRentHouseSearch(): the two house list fragments in this layout's containers.
 */
public class SecondHandSearchFragment extends Fragment {

    /**
     * The filters of the sale search and its search; each setter also takes the label of the
     * choice.
     */
    public interface ISecondHandHouseSearch {
        void setDistrict(int areaId, String text);

        void setPrice(int startPrice, int endPrice, String text);

        void setArea(int startArea, int endArea, String text);

        void setBedroomCount(int bedroomCount, String text);

        void setFace(int face, String text);

        void setAge(int startAge, int endAge, String text);

        void setStory(int startStory, int endStory, String text);

        void search();
    }

    /**
     * The same for the rent search.
     */
    public interface IRentHouseSearch {
        void setDistrict(int areaId, String text);

        void setPrice(int startPrice, int endPrice, String text);

        void setArea(int startArea, int endArea, String text);

        void setBedroomCount(int bedroomCount, String text);

        void setFace(int face, String text);

        void setAge(int startAge, int endAge, String text);

        void setStory(int startStory, int endStory, String text);

        void search();
    }

    private View mSellLayout;
    private View mRentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_hand_search, container, false);
        mSellLayout = view.findViewById(R.id.sellLayout);
        mRentLayout = view.findViewById(R.id.rentLayout);

        ((RadioGroup) view.findViewById(R.id.houseTypeRadioGroup)).setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        boolean rent = checkedId == R.id.rentRadioButton;
                        mSellLayout.setVisibility(rent ? View.GONE : View.VISIBLE);
                        mRentLayout.setVisibility(rent ? View.VISIBLE : View.GONE);
                    }
                });

        // The tab host detaches this fragment and attaches it again: the two lists are added once
        // and kept by the child fragment manager.
        if (getChildFragmentManager().findFragmentById(R.id.secondHandHouseFragment) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.secondHandHouseFragment, new SecondHandHouseFragment())
                    .add(R.id.rentHouseFragment, new RentHouseFragment())
                    .commit();
        }
        return view;
    }

    public ISecondHandHouseSearch getSecondHandSearch() {
        return (ISecondHandHouseSearch) getChildFragmentManager().findFragmentById(R.id.secondHandHouseFragment);
    }

    public IRentHouseSearch getRentHouseSearch() {
        return (IRentHouseSearch) getChildFragmentManager().findFragmentById(R.id.rentHouseFragment);
    }
}
