/*
 * On each timer run, posts a fragment refresh to the fragment's handler rather than running it on
 * the timer thread.
 */
package com.tormevex.tbook.local;

import java.util.TimerTask;

class LetterScanTimerTask extends TimerTask{
	public void run(){
	  fragment.handler.post(new LetterScanTaskRunnable(this));
    }
	
	final LetterLocalBookFragment fragment;
	
	LetterScanTimerTask(LetterLocalBookFragment owner){
		super();
		this.fragment = owner;
	    }
}
