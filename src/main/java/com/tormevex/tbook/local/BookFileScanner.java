/*
 * Keeps one shared list of ebook file paths (.txt, .html, .htm, .epub) and a map from each path to
 * its last-modified time, found by walking external storage. startScanAsync hands a ScanStartTask
 * to a two-thread executor, whose doScan first reloads the JSON saved under two preference keys
 * and then recursively adds new files. stopAndSave sets a flag that the walk checks before each
 * entry, and posts a ScanResultSaveTask that writes both collections back as JSON. The scanning
 * and stopRequested flags are volatile, so a change made on one thread is seen by the scan thread.
 */
package com.tormevex.tbook.local;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例，用于管理扫描到的电子书文件（格式为txt、html、htm、epub的均为电子书文件）
 */
public class BookFileScanner extends SuperDataMan
{

    /**
     * Created lazily by getInstance; every caller shares this one scanner and its collections.
     */
    private static BookFileScanner instance;

    /**
     * 保存的路径
     */
    List<String> scannedFiles = new ArrayList<String>();

    /**
     * 保存的时间
     */
    Map<String, String> scannedTimes = new HashMap<String, String>();

    public static synchronized BookFileScanner getInstance()
    {
        if ( instance == null )
            {
            instance = new BookFileScanner();
            }
        return instance;
    }

    public List<String> getScannedFiles()
    {
        return scannedFiles;
    }

    /**
     * Key:文件路径
     * 
     * @return Value:文件最后修改时间
     */
    public Map<String, String> getScannedTimes()
    {
        return scannedTimes;
    }

    ExecutorService executor = Executors.newFixedThreadPool( 2 );

    /**
     * 停止扫描并请求保存扫描到的文件、文件时间等信息
     */
    public void stopAndSave()
    {
        // Checked by scanDirectory before each entry, so a running walk ends at its next step.
        stopRequested = true;
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the save runs there 100 ms later.
        Handler handler = new Handler();
        ScanResultSaveTask saveTask = new ScanResultSaveTask( this );
        handler.postDelayed( saveTask, 100 );
    }

    private void execute( Runnable runnable )
    {
        executor.execute( runnable );
    }

    /**
     * 请求开始扫描电子书本文件
     */
    public void startScanAsync()
    {
        ScanStartTask startTask = new ScanStartTask( this );
        execute( startTask );
    }

    /**
     * 读取先前扫描到的电子书文件及其时间
     */
    private void loadCachedResults()
    {
        // Both values are JSON written by ScanResultSaveTask; the time map is read only when the
        // path list was non-empty, otherwise the in-memory collections are kept as they are.
        String listStr = getPref( "file_scan_results", "" );
        if ( !TextUtils.isEmpty( listStr ) )
            {
            scannedFiles = ETMan.getMananger().getGson().fromJson( listStr, List.class );
            String timeStr = getPref( "file_scan_results_time", "" );
            if ( !TextUtils.isEmpty( timeStr ) )
                {
                scannedTimes = ETMan.getMananger().getGson().fromJson( timeStr, Map.class );
                }
            }
    }

    private volatile boolean scanning = false;
    private volatile boolean stopRequested = false;



    /**
     * 执行电子书本文件扫描
     */
    final void doScan()
    {
        // A second request is ignored while scanning is true; the flag is cleared when the scan
        // ends, so the next import screen scans again.
        if ( !scanning )
            {
            stopRequested = false;
            scanning = true;
            // Reloading first means the walk adds only paths not already saved, and saved entries
            // keep their stored times.
            loadCachedResults();
            try
            {
                scanDirectory( Environment.getExternalStorageDirectory() );
            }
            catch ( Exception e )
            {
                // Any exception from the walk is swallowed and ends it early; paths added before
                // it stay in memory for the next save.
                scanning = false;
            }
            scanning = false;
            }
    }

    /**
     * 排除掉的文件夹
     *
     * @return true：不扫描
     */
    private boolean isExcludedDir( File parent )
    {
        // Matching is on the lower-cased absolute path, so e.g. /sdcard/TataTimes/Tushu/x is
        // excluded together with everything under it.
        String absPath = parent.getAbsolutePath().toLowerCase();
        return absPath.contains( "tatatimes/dushu/book" ) ||
                absPath.contains( "tatatimes/tushu" );
    }

    /**
     * 扫描电子书本文件
     *
     * @param parent
     *            需要扫描的根目录
     */
    public void scanDirectory( File parent )
    {
        File[] files = parent.listFiles();
        // 无法读取的目录
        if ( files == null )
            {
            return;
            }
        for ( int i = 0; i < files.length; i++ )
            {
            File file = files[i];
            // break leaves only this directory level, but each enclosing call checks the same flag
            // on its next entry, so the whole recursion unwinds.
            if ( stopRequested )
                {
                break;
                }
            if ( isExcludedDir( file ) )
                {
                continue;
                }
            if ( file.isFile() )
                {
                // Only files over 10 KB (10240 bytes) are considered; a file of exactly 10240
                // bytes is skipped.
                if ( file.length() > 1024 * 10 )
                    {
                    if ( isBookFile( file ) )
                        {
                        // The list lookup keeps each path once; a file that is already known keeps
                        // its first recorded time.
                        if ( !scannedFiles.contains( file.getAbsolutePath() ) )
                            {
                            scannedFiles.add( file.getAbsolutePath() );
                            scannedTimes.put( file.getAbsolutePath(), String.valueOf( file.lastModified() ) );
                            }
                        }
                    }
                }
            else if ( file.isDirectory() )
                {
                // Skips any directory whose path contains "/.", which leaves out hidden folders
                // and everything beneath them.
                if ( file.getPath().indexOf( "/." ) == -1 )
                    {
                    scanDirectory( file );
                    }
                }
            }
    }

    /**
     * Returns true only for an existing file whose lower-cased name ends in .txt, .html, .htm or
     * .epub, so BOOK.EPUB counts.
     */
    public boolean isBookFile( File file )
    {
        boolean bookFile = true;
        if ( file.exists() )
            {
            String name = file.getName().toLowerCase();
            if ( !name.endsWith( ".txt" ) && !name.endsWith( ".html" ) && !name.endsWith( ".htm" ) && !name.endsWith( ".epub" ) )
                bookFile = false;
            }
        else
            bookFile = false;
        return bookFile;
    }

}
