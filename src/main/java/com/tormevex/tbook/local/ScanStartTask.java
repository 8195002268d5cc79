/*
 * Executor task that runs the scanner's doScan on a pool thread, off the caller's thread.
 */
package com.tormevex.tbook.local;

class ScanStartTask implements Runnable
{
    final BookFileScanner owner;


    ScanStartTask( BookFileScanner bookFileScanner )
    {
        owner = bookFileScanner;
    }

    @Override
    public void run()
    {
        owner.doScan();
    }
}
