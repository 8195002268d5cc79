/*
 * Static helpers for reading local text files, hashing and deleting files, and finding storage
 * roots. The readers wrap a FileInputStream in a BufferedReader. On any exception they log it and
 * return an empty string or null instead of throwing. Storage roots are found by scanning /mnt/ on
 * API 9 and later. updateDataPath caches them in the static dataPath list, and getDataPaths reads
 * them back, so updateDataPath must run first. getDataPath depends on updateContext having stored
 * a Context, and falls back to the external storage root until it has.
 */
package com.tormevex.base.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件读取
 */
public class FileUtils {
    // 猜测得到的数据存储地址
    private static List<File> dataPath;

    // 记录默认的手机地址
    private static final File defaultPath = Environment.getExternalStorageDirectory();

    private static final String PHONE_DATA_PATH_NAME = "机身内存";

    /**
     * Set only through updateContext. While it is null, getDataPath returns defaultPath. The
     * empty-list branch of updateDataPath dereferences it.
     */
    private static Context mainContext;

    public static File src;
    public static File destDir;

    public static MoveDataCallback moveDataCallback;

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir
     *            将要删除的文件目录
     */
    public static void delete(File dir) {
        // A path that does not exist is ignored, and no delete call reports whether it succeeded.
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                // listFiles returns null when the directory cannot be listed. That case and an
                // empty directory both reach the else branch, which only tries to remove the
                // directory itself.
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        // Children go first because File.delete removes a directory only when it
                        // is empty.
                        delete(files[i]);
                    }
                    dir.delete();
                }else{
                    dir.delete();
                }
            }
        }

    }

    /**
     * Reads the whole file in the given charset and appends "\n" after every line. So "\r\n"
     * endings become "\n", and a last line without a terminator still gets one. On failure it
     * returns "", the same as for an empty file.
     */
    public static String readFromAbsoluteFilePath(String absoluteFilePath,
                                                  String charset) {

        File configFile = new File(absoluteFilePath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(configFile), charset));
            StringBuilder sb = new StringBuilder();

            String str;
            while ((str = reader.readLine()) != null) {
                sb.append(str).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            Log.w("fileutils", e);
        } finally {
            // reader stays null when opening the stream or building the reader failed, so there is
            // nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.w("fileutils", e);
                }
            }
        }
        return "";
    }

    /**
     * Returns the first line decoded as UTF-8, without its terminator. Returns null when the file
     * is empty or cannot be opened or read.
     */
    public static String readFirstLineFromAbPath(String absoluteFilePath) {
        File configFile = new File(absoluteFilePath);
        String linestr = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(configFile),
                            "utf-8"));

            linestr = reader.readLine();
        } catch (Exception e) {
            Log.w("fileutils", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.w("fileutils", e);
                }
            }
        }
        return linestr;
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns 32 lowercase hex digits.
     * Returns null for a null path or any exception while hashing.
     */
    public static String getFileMD5(String path) {
        if (path != null) {
            File file = new File(path);
            MessageDigest digest = null;
            FileInputStream inStream = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                inStream = new FileInputStream(file);
                while ((len = inStream.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                inStream.close();
            } catch (Exception e) {
                return null;
            }
            // Signum 1 keeps the value non-negative, and the result is zero-padded to 32 hex
            // digits.
            BigInteger bigInt = new BigInteger(1, digest.digest());

            // For example, a digest starting with byte 0x0f formats as "0f…" rather than "f…".
            return String.format("%032x", bigInt);
        } else {
            return null;
        }
    }

    /**
     * available() is treated as the full file length and a single read() is assumed to fill the
     * array; the stream is closed before returning.
     */
    public static byte[] readByte(File f) throws IOException {
        FileInputStream is = new FileInputStream(f);
        try {
            byte[] data = new byte[is.available()];
            is.read(data);
            return data;
        } finally {
            is.close();
        }
    }

    /**
     * Keeps each readable, writable /mnt/ entry with at least 2,000,000,000 bytes of total space.
     * An entry whose total and usable space both equal those of the default external storage
     * counts as that volume and is stored as defaultPath. getTotalSpace and getUsableSpace need
     * API 9, which matches the annotation.
     */
    @TargetApi(9)
    private static List<File> getExternalStorageDirectoriesBeyondApi8() {
        List<File> pathAll = new ArrayList<File>();
        File mnt = new File("/mnt/");
        File[] files = mnt.listFiles();
        // A missing or unreadable /mnt/ yields null. The empty array then skips the loop, and only
        // defaultPath is added below.
        if (files == null) {
            files = new File[0];
        }
        // These figures are read once, so every candidate is compared with the same snapshot. If
        // free space changes between calls, the default volume may not match.
        long defaultTotal = defaultPath.getTotalSpace();
        long defaultUsed = defaultPath.getUsableSpace();
        boolean containDefault = false;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.getTotalSpace() >= (long) 2e9 && file.canRead()
                    && file.canWrite()) {
                long totalSpace = file.getTotalSpace();
                long usedSpace = file.getUsableSpace();
                if (defaultTotal == totalSpace && defaultUsed == usedSpace) {
                    pathAll.add(defaultPath);
                    containDefault = true;
                } else {
                    pathAll.add(file);
                }
            }
        }
        // An empty list also means containDefault is false, so this reduces to "defaultPath not
        // found". For example, with one matching entry plus a 32 GB card, the result is
        // [defaultPath, card]. With no match, defaultPath is appended last.
        if (pathAll.size() == 0 || !containDefault) {
            pathAll.add(defaultPath);
            return pathAll;
        }
        return pathAll;
    }
    private static List<File> getExternalStorageDirectories() {
        // Below API 9 only the primary external storage directory is returned.
        if (Build.VERSION.SDK_INT < 9) {
            List<File> fy = new ArrayList<File>();
            fy.add(Environment.getExternalStorageDirectory());
            return fy;
        } else {
            return getExternalStorageDirectoriesBeyondApi8();
        }
    }

    public static void updateContext(Context context) {
        mainContext = context;
    }

    /**
     * Rebuilds the cached roots. Until it runs, dataPath is null and getDataPaths cannot be used.
     */
    public static void updateDataPath() {
        dataPath = getExternalStorageDirectories();
        if (dataPath.size() == 0) {
            dataPath.add(mainContext.getDir("", Context.MODE_PRIVATE));
        }
    }

    /**
     * Absolute paths, in the order updateDataPath stored them.
     */
    public static String[] getDataPaths() {
        String[] paths = new String[dataPath.size()];

        for(int i=0;i<dataPath.size();++i){
            paths[i] = dataPath.get(i).getAbsolutePath();
        }
        return paths;

    }

    public static File getDefaultPath() {
        return defaultPath;
    }

    /**
     * With a context, returns the directory that contains getFilesDir(). Before updateContext, it
     * returns the external storage root instead.
     */
    public static File getDataPath(){
        if(mainContext==null) return defaultPath;
        else return mainContext.getFilesDir().getParentFile();
    }



    /**
     * Single no-argument notification, held in the static moveDataCallback field.
     */
    public interface MoveDataCallback{
        public void moveDataDone();
    }

}
