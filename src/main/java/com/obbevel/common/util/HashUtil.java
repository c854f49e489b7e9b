package com.obbevel.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest sent with a record, so the server can tell that its fields arrived as sent.
 */
public final class HashUtil {

	/**
	 * Hex SHA-256 of the fields; a missing description counts as empty.
	 */
	public static String hash(String gameName, String description, int record, String userId) {
		String fields = gameName + "|" + (description == null ? "" : description) + "|" + record + "|" + userId;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(fields.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
