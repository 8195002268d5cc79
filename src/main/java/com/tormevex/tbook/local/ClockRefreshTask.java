/*
 * Runs on the fragment's UI handler and asks the fragment to refresh its counts.
 */
package com.tormevex.tbook.local;

class ClockRefreshTask implements Runnable
{
    final ClockTickTask owner;

    ClockRefreshTask( ClockTickTask clockTickTask )
    {
        owner = clockTickTask;
    }

    @Override
    public void run()
    {
        owner.owner.refreshCounts();
    }
}
