package com.sg.melvono.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Encoder {
	// Base64 of the text's UTF-8 bytes, on one line (it goes into a URL).
	public static String encodeBase64(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
