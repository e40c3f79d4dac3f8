/*
 * Reads the property on every call, so a value set after startup takes effect on the next call.
 */
package com.garvalix.okserwis.network;

/**
 * The key that the server's servicebook/sendsms2 checks. It comes from the system property
 * okserwis.key, which the stub server (stubs/server) reads too.
 */
public class ApiKeyProvider {

	public static String getKey() {
		return System.getProperty("okserwis.key", "okserwis-sms");
	}
}
