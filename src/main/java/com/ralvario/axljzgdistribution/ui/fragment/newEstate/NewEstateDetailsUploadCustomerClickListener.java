/*
 * When the view is tapped, opens the upload-customer screen with one preselected item made from
 * the details fragment's current estate.
 */
package com.ralvario.axljzgdistribution.ui.fragment.newEstate;

import android.content.Intent;
import android.view.View;

import com.ralvario.axljzgdistribution.adapter.NewEstateSelectListAdapter;
import com.ralvario.axljzgdistribution.ui.UploadNewEstateCustomerActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NewEstateDetailsUploadCustomerClickListener implements View.OnClickListener
{
    final NewEstateDetailsFragment fragment;

    NewEstateDetailsUploadCustomerClickListener(final NewEstateDetailsFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view)
    {
        NBSEventTrace.onClickEvent(view);
        Intent intent = new Intent(fragment.getActivity(), UploadNewEstateCustomerActivity.class);

        // Only the estate's title and id are copied into the item; fragment.mEstate must be
        // non-null at click time, or getTitle throws.
        NewEstateSelectListAdapter.NewEstateSelectInfoItem preSelected = new NewEstateSelectListAdapter.NewEstateSelectInfoItem();
        preSelected.setEstateName(fragment.mEstate.getTitle());
        preSelected.setId(fragment.mEstate.getId());
        intent.putExtra("PRE_SELECTED_ITEMS_ARG", preSelected);

        // Started through the host activity, unlike the map and additional-info listeners, which
        // call the fragment's startActivity.
        fragment.getActivity().startActivity(intent);
    }
}
