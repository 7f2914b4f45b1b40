/*
 * On a tap of the submit button, starts a new thread whose ReportHouseForSaleSubmitTask calls the
 * fragment's postReport, keeping the work off the UI thread.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReportHouseForSaleSubmitListener implements View.OnClickListener {
    final ReportHouseForSaleFragment fragment;
    ReportHouseForSaleSubmitListener(final ReportHouseForSaleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The click is reported to NBSEventTrace before the thread starts.
        NBSEventTrace.onClickEvent(view);
        // Each click starts a new thread running postReport.
        new Thread(new ReportHouseForSaleSubmitTask(this)).start();
    }
}
