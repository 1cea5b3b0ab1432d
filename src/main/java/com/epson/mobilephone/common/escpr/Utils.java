package com.epson.mobilephone.common.escpr;

import java.util.Arrays;
import java.util.Base64;

/**
 * Byte helpers of the encryption calls: Base64 both ways and keys of a fixed length.
 */
class Utils {

	static String getBase64String(byte[] data) {
		// Standard alphabet, with padding and no line breaks.
		return Base64.getEncoder().encodeToString(data);
	}

	static byte[] getByteFromBase64String(String data) {
		// Input that is not valid Base64 throws IllegalArgumentException.
		return Base64.getDecoder().decode(data);
	}

	/**
	 * @return the key cut or padded with zeros to length bytes.
	 */
	static byte[] makeKeyBytes(int length, byte[] key) {
		// For length 16, a 10-byte key gets 6 zero bytes appended and a 20-byte key keeps its
		// first 16 bytes.
		return Arrays.copyOf(key, length);
	}
}
