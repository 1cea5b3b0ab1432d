package com.epson.PFinder.utils;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionProcessing {
	
	/**-------log-------**/
	private static final String TAG = "EncryptProcessing";
	/**-------log-------**/
	
	/**-------ENCRYPTION RELATED-------**/
	private static final String ENCRYPT_METHOD_O = "AES_128/CBC/PKCS7Padding";// support >= Android 8
    private static final String ENCRYPT_METHOD_BASE = "AES/CBC/PKCS7Padding";
    private static final String ENCRYPT_ALGORITHM = "AES";
    
    /**
	 * make Chiper object( encoder )
	 * using AES 128 encoded system. 
	 * @param secretKeyByte = AES encoded key;
	 * @return cipher object
	 */
	public static Cipher getEncodeCipher_AES128Cip(byte[] secretKeyByte) {
		
		Cipher cip;

		try {
		    // making secret key object
			SecretKeySpec secretKeyObect = new SecretKeySpec(secretKeyByte, ENCRYPT_ALGORITHM);

			// encoder initialization
			// it would be better if we can use getInstance()'s argument like a "AES/CBC/PKCS7Padding" only
			// however, it seems difficult. must set encode method like "AES_128/CBC/PKCS7Padding"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the key-size-specific name is accepted; older versions only know the
                // generic AES name.
                cip = Cipher.getInstance(ENCRYPT_METHOD_O);
            } else {
                cip = Cipher.getInstance(ENCRYPT_METHOD_BASE);
            }
			
			cip.init(Cipher.ENCRYPT_MODE, secretKeyObect);
			
		} catch (Exception e) {
            EpLog.e(TAG, "error when getting cryptor object. false parameter or process is failing");
			return null;
		}
		
		return cip;
	}
	
	/**
	 * Encoded function (Hashing)
	 * using SHA-256
	 * @param requested_data_group = data to hash.
	 * @return encoded data. encoded system is SHA-256
	 */
	public static byte[] encodeSHA_256(byte[] requested_data_group){
		
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
			
		} catch (NoSuchAlgorithmException e) {
            EpLog.e(TAG, "error when hashing. false parameter or process is failing");
			md = null;
		}

		if (md == null) {
		    EpLog.e(TAG, "fail to obtain md object");
		    return  null;
        }

		// encoding data
		return md.digest(requested_data_group);
	}
	
	/**
	 * base 64 encoding
	 * @param requested_hash_data = hash data
	 * @return = base encoded string
	 */
	public static String encodeBase64ToString( byte[] requested_hash_data ) {
		String base64EncodedString;
		// java.util.Base64 exists only from API 26; older devices use android.util.Base64 with
		// NO_WRAP so neither path inserts line breaks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			base64EncodedString = Base64.getEncoder().encodeToString(requested_hash_data);
		} else {
			base64EncodedString = android.util.Base64.encodeToString(requested_hash_data, android.util.Base64.NO_WRAP);
		}

		return base64EncodedString;
	}

	/**
	 * url encoding
	 * @param requestString = base encoded string
	 * @return = url encoded string
	 */
	public static String encodeUrlEncodeToString(String requestString ) {
		String urlEncodedString = null;
		try {
			urlEncodedString = URLEncoder.encode(requestString, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return urlEncodedString;
	}
	
}
