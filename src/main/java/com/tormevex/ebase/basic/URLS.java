/*
 * Base addresses for the API and file services. TATAERAAPI_URL ends in a query mark, so callers
 * append parameters such as h=FeedBackHandler.
 */
package com.tormevex.ebase.basic;

public class URLS {
    public static final String HOST = "http://api.example/";
    public static final String projectName = "tataeraapi";
    public static final String TATAERAAPI_URL = HOST + projectName + "/api.s?";

    public static final String FILESYSTEM_URL = "http://files.example/";
    public static final String FILEUPLOAD_URL = FILESYSTEM_URL + "filesystem/file.s";
}
