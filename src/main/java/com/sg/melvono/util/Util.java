/*
 * Gives the hex MD5 that Connection uses to sign order reports.
 */
package com.sg.melvono.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Util {
	// Lower-case hex MD5 of the text's UTF-8 bytes.
	public static String MD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// Masking with 0xff turns a negative byte into 0–255, and %02x pads it to two
				// digits, so -1 becomes "ff" and 5 becomes "05".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
