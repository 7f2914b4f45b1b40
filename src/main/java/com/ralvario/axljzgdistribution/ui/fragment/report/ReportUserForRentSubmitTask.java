package com.ralvario.axljzgdistribution.ui.fragment.report;

/**
 * Runs the fragment's postReport on the listener's background thread.
 */
class ReportUserForRentSubmitTask implements Runnable
{
    final ReportUserForRentSubmitListener listener;
    ReportUserForRentSubmitTask(final ReportUserForRentSubmitListener listener)
    {
        this.listener = listener;
    }
    @Override public void run()
    {
        this.listener.fragment.postReport();
    }
}
