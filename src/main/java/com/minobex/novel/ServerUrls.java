/*
 * Constant endpoints built by concatenation. apiUrl joins serverHost, apiPath and "/api.s?", and
 * its trailing "?" lets callers append query parameters directly. fileUploadUrl likewise joins the
 * file server host and a fixed path.
 */
package com.minobex.novel;

public class ServerUrls {
	public static final String serverHost = "http://books.example/";
    public static final String imageHost = "http://images.example/is/image.s?imageId=";
    public static final String apiPath = "dushuapi";
	public static final String apiUrl = serverHost+apiPath+"/api.s?";
    public static final String fileServerHost = "http://files.example/";
	public static final String fileUploadUrl = fileServerHost+"filesystem/file.s";
}
