/*
 * Runnable posted by LetterScanTimerTask that refreshes the letter fragment on its handler's
 * thread.
 */
package com.tormevex.tbook.local;

class LetterScanTaskRunnable implements Runnable{
	LetterScanTaskRunnable(LetterScanTimerTask task){
	    this.task = task;
        }

	    public void run(){
	      this.task.fragment.refresh();
        }
	
	  final LetterScanTimerTask task;
}
