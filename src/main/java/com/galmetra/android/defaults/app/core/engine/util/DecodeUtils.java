/*
 * Holds two private helpers that swap each "&" and "=" in a string for a fixed letter marker and
 * back, plus two public message methods that return their input unchanged.
 */
package com.galmetra.android.defaults.app.core.engine.util;

public class DecodeUtils {
	private static final String DECODE_AND_WORD = "qwdsadzxxvfrgcxs";
	private static final String DECODE_EQUAL_WORD = "sdfincxljiorhjd";

	private static String encode(String importString) {
		return importString.replaceAll("&", DECODE_AND_WORD).replaceAll("=", DECODE_EQUAL_WORD);
	}

	private static String decode(String importString) {
		return importString.replaceAll(DECODE_AND_WORD, "&").replaceAll(DECODE_EQUAL_WORD, "=");
	}

	public static String encodeMessage(String message) {
		return message;
	}

	public static String decodeMessages(String message) {
		return message;
	}


}
