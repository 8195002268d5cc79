/*
 * Base addresses for the API, image and file-upload servers; TATAERAAPI_URL ends in "?" so callers
 * append query parameters directly.
 */
package com.tormevex.appupdate;

public class URLS {
	public static final String HOST = "http://api.example/";
	public static final String IMG_HOST_URL = "http://images.example/is/image.s?imageId=";
	public static final String projectName = "appapi";
	public static final String TATAERAAPI_URL = HOST + projectName + "/api.s?";
	public static final String FILEUPLOAD_URL = "http://files.example/filesystem/file.s";
}
