package com.ralvario.axljzgdistribution.ui.fragment.report;

/**
 * Runs the fragment's postReport on the thread started by the submit listener.
 */
class ReportHouseForSaleSubmitTask implements Runnable {
    final ReportHouseForSaleSubmitListener listener;
    ReportHouseForSaleSubmitTask(final ReportHouseForSaleSubmitListener listener)
    {
        this.listener = listener;
    }
    @Override
    public void run()
    {
        this.listener.fragment.postReport();
    }
}
