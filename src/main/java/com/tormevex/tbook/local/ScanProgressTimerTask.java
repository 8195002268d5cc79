/*
 * On each timer run, increments the fragment's scanTick on the timer thread and sends its
 * uiHandler a message with what set to 1.
 */
package com.tormevex.tbook.local;

import android.os.Message;

import java.util.TimerTask;

class ScanProgressTimerTask extends TimerTask {
  final AutoScanLocalBookFragment fragment;

  ScanProgressTimerTask( AutoScanLocalBookFragment owner){
        super();
        this.fragment = owner;
        }

    public void run() {
      fragment.scanTick+=1;

      Message message = new Message();
      message.what = 1;
      fragment.uiHandler.sendMessage(message);
    }
}
