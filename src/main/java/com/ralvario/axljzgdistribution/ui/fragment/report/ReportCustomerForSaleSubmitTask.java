package com.ralvario.axljzgdistribution.ui.fragment.report;

/**
 * Runs the fragment's postReport on the thread started by the submit listener.
 */
class ReportCustomerForSaleSubmitTask implements Runnable {
    final ReportCustomerForSaleSubmitListener listener;

    ReportCustomerForSaleSubmitTask(final ReportCustomerForSaleSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.postReport();
    }
}
