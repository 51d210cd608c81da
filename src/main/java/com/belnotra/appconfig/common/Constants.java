/*
 * Holds static settings that AppConfiguration writes and reads.
 */
package com.belnotra.appconfig.common;

public class Constants {
	public static String CONFIG_URL;
	public static long CONFIG_REDOWNLOAD_INTERVAL;
}
