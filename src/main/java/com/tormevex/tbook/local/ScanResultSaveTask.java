/*
 * Writes the scanner's path list and time map as JSON under the two preference keys that
 * loadCachedResults reads back on the next scan.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.ETMan;

class ScanResultSaveTask implements Runnable
{
    final BookFileScanner owner;


    ScanResultSaveTask( BookFileScanner bookFileScanner )
    {
        owner = bookFileScanner;
        }

    @Override
    public void run()
    {
        BookFileScanner.savePref( "file_scan_results", ETMan.getMananger().getGson().toJson( owner.scannedFiles ) );
        BookFileScanner.savePref( "file_scan_results_time", ETMan.getMananger().getGson().toJson( owner.scannedTimes ) );
    }
}
