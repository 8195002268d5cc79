/*
 * Server address constants; TATAERAAPI_URL ends with "?" and IMG_HOST_URL with "imageId=", so
 * callers append query parameters or an image id directly.
 */
package com.tormevex.tbook.online.data;

public class URLS {
    public static final String HOST = "http://bookserver.example/";
    public static final String projectName = "dushuapi";
    public static final String TATAERAAPI_URL = HOST + projectName + "/api.s?";
    public static final String FILESYSTEM_URL = "http://files.example/";
    public static final String FILEUPLOAD_URL = FILESYSTEM_URL + "filesystem/file.s";
    public static final String IMG_HOST_URL = "http://images.example/is/image.s?imageId=";

}
