/*
 * When the view is tapped, opens NewEstateAdditionalInfoActivity with the estate the details
 * fragment holds at that moment, put into the intent's extras as a Serializable.
 */
package com.ralvario.axljzgdistribution.ui.fragment.newEstate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.ui.NewEstateAdditionalInfoActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NewEstateDetailsAdditionalInfoClickListener implements View.OnClickListener {
    final NewEstateDetailsFragment fragment;

    NewEstateDetailsAdditionalInfoClickListener(final NewEstateDetailsFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The click goes to NBSEventTrace before the listener's own work.
        NBSEventTrace.onClickEvent(view);
        Intent intent = new Intent(fragment.getActivity(), NewEstateAdditionalInfoActivity.class);

        Bundle bundle = new Bundle();
        // The estate is read at click time, so the receiving screen has to use this same key
        // string to get it back.
        bundle.putSerializable("com.ralvario.estate_details", fragment.mEstate);
        intent.putExtras(bundle);

        fragment.startActivity(intent);
    }
}
