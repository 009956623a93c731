/*
 * Hex-encoded MD5 of a string's UTF-8 bytes.
 */
package com.brivezo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5 {

	/** 字符串的MD5，32位小写十六进制 */
	public static String makeMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255 and %02x pads it to two digits, e.g.
				// byte -1 gives "ff" and 5 gives "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5; a null text also ends up here, wrapped.
			throw new IllegalStateException(e);
		}
	}
}
