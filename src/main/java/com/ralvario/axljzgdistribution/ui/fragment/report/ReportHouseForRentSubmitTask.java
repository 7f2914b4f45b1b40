package com.ralvario.axljzgdistribution.ui.fragment.report;

/**
 * Runs the fragment's postReport on the listener's background thread.
 */
class ReportHouseForRentSubmitTask implements Runnable {
    final ReportHouseForRentSubmitListener listener;

    ReportHouseForRentSubmitTask(final ReportHouseForRentSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.postReport();
    }
}
