/*
 * Static server addresses for the app.
 */
package com.garvalix.okserwis.config;

/**
 * Where the app's server is. The base URL ends in "/" and comes from the system property
 * okserwis.server; its default is the stub server (stubs/server) on this machine.
 */
public class ServerConfig {

	public static String baseUrl = System.getProperty("okserwis.server", "http://localhost:8089/");

	/**
	 * Built once at class load, so later changes to baseUrl leave bannerUrl unchanged.
	 */
	public static String bannerUrl = baseUrl + "banner.html";
}
