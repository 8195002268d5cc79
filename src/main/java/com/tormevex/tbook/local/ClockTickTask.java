/*
 * Timer tick that, from the timer's own thread, posts a ClockRefreshTask to the fragment's
 * uiHandler so the refresh runs on that handler's thread.
 */
package com.tormevex.tbook.local;

import java.util.TimerTask;

/**
 * 定时任务，在UI线程上触发刷新
 *
 */
class ClockTickTask extends TimerTask
{
    final TimeLocalBookFragment owner;

    ClockTickTask( TimeLocalBookFragment timeBookFrag )
    {
        super();
        owner = timeBookFrag;
    }

    @Override
    public void run()
    {
        owner.uiHandler.post( new ClockRefreshTask(this) );
    }
}
