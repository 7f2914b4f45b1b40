/*
 * When the view is tapped, opens MapActivity with the estate the details fragment holds at click
 * time, carried as a Serializable extra.
 */
package com.ralvario.axljzgdistribution.ui.fragment.newEstate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvario.axljzgdistribution.ui.MapActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NewEstateDetailsMapClickListener implements View.OnClickListener {
    final NewEstateDetailsFragment fragment;

    NewEstateDetailsMapClickListener(final NewEstateDetailsFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        Intent intent = new Intent(fragment.getActivity(), MapActivity.class);

        Bundle bundle = new Bundle();
        // Same key as the additional-info listener uses; the map screen has to read it back under
        // this exact string.
        bundle.putSerializable("com.ralvario.estate_details", fragment.mEstate);
        intent.putExtras(bundle);

        fragment.startActivity(intent);
    }
}
