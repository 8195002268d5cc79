/*
 * API_URL joins base address, path and script, and ends in '?' so query parameters can be
 * appended.
 */
package com.tormevex.settings;

public class ApiConstants {
	public static final String BASE_URL = "http://user.sample-host.example/";
	public static final String API_PATH = "serviceapi";
	public static final String API_URL = BASE_URL + API_PATH + "/api.s?";
}
