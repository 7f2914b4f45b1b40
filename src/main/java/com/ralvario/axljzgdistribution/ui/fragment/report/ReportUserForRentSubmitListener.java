/*
 * On a tap of the submit button, starts a new thread whose ReportUserForRentSubmitTask calls the
 * fragment's postReport, keeping the work off the UI thread.
 */
package com.ralvario.axljzgdistribution.ui.fragment.report;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReportUserForRentSubmitListener implements View.OnClickListener {
    final ReportUserForRentFragment fragment;

    ReportUserForRentSubmitListener(final ReportUserForRentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to NBSEventTrace before the thread starts.
        NBSEventTrace.onClickEvent(view);
        // Each click starts a new thread running postReport.
        new Thread(new ReportUserForRentSubmitTask(this)).start();
    }
}
