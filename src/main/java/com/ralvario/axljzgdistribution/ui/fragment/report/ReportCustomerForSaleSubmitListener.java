/*
 * On a tap of the submit button, runs the fragment's postReport on a newly started thread through
 * ReportCustomerForSaleSubmitTask, so the work is off the UI thread.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReportCustomerForSaleSubmitListener implements View.OnClickListener {
    final ReportCustomerForSaleFragment fragment;

    ReportCustomerForSaleSubmitListener(final ReportCustomerForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to NBSEventTrace before the thread starts.
        NBSEventTrace.onClickEvent(view);
        // Each click starts its own thread running postReport.
        new Thread(new ReportCustomerForSaleSubmitTask(this)).start();
    }
}
