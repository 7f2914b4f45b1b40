/*
 * Home tab with four entry views. addEntry binds each view id to the activity class it opens, so
 * adding an entry takes one more call with an id from fragment_index.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.ui.NewsListActivity;
import com.ralvario.axljzgdistribution.ui.RecommandStepDescriptionActivity;
import com.ralvario.axljzgdistribution.ui.RentHouseListActivity;
import com.ralvario.axljzgdistribution.ui.SecondHandHouseListActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Home tab: the entries to the news, the recommend steps and the two house lists.
 */
public class IndexFragment extends Fragment {
    private static final String TAG = "Index_Fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_index, container, false);
        addEntry(v, R.id.news_entry, NewsListActivity.class);
        addEntry(v, R.id.recommend_step_entry, RecommandStepDescriptionActivity.class);
        addEntry(v, R.id.second_hand_house_entry, SecondHandHouseListActivity.class);
        addEntry(v, R.id.rent_house_entry, RentHouseListActivity.class);
        return v;
    }

    /**
     * The id must exist in the inflated layout, or findViewById returns null and setting the
     * listener throws. The intent is built from getActivity() at click time, not at bind time.
     */
    private void addEntry(View root, int id, final Class activityClass) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // No extras are passed, so each target screen opens in its default state.
                startActivity(new Intent(getActivity(), activityClass));
            }
        });
    }
}
