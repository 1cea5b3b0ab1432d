/*
 * Static helpers for the printer security exchange: AES-128 in CBC mode without padding over
 * Base64 text, HMAC-SHA256, random 16-byte IVs and 10-byte engine IDs, and ECDH on secp256r1. For
 * key agreement, createECDHKeyPair yields a PKCS#8 private key and a 65-byte uncompressed public
 * point. The caller keeps the private key and later passes it with the peer's uncompressed point
 * to createSharedKey, which rebuilds both keys and returns the 32-byte secret. No state is kept
 * between calls. Each method reports failure through a return value (null, {0} or a one-byte
 * array) rather than by throwing.
 */
package com.epson.mobilephone.common.escpr;

import android.os.Build;

import com.epson.mobilephone.common.EpLog;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128、HMAC-SHA256、ECDHによる暗号処理を行う。
 */
class EncryptionProcessing {
	// AES-128の暗号名
	private static final String ENCRYPT_ALGORITHM = "AES";

	// AES-128の暗号方式（NoPadding）
	private static final String ENCRYPT_METHOD_BASE = "AES/CBC/NoPadding";

	// AES-128の暗号方式（NoPadding）
	private static final String ENCRYPT_METHOD_O = "AES_128/CBC/NoPadding"; // Android API 26以降

	// AES-128の鍵のバイト数（16バイト）
	private static final int ENCRYPT_KEY_BYTES = 16;

	/**
	 * Decodes the three Base64 inputs, encrypts the data and returns Base64 text, or null on any
	 * exception. With NoPadding the decoded data must be a multiple of 16 bytes: 32 bytes in gives
	 * 32 bytes out, while 20 bytes makes doFinal throw, so the method returns null.
	 */
	static String encode_AES128(String dataString, String keyString, String ivString){
		try {
		byte [] InDataSrc = Utils.getByteFromBase64String(dataString);

		// CBC needs a 16-byte IV, so the IV coming out of makeKeyBytes must be that long or init
		// throws and the method returns null.
		byte [] key= Utils.makeKeyBytes(ENCRYPT_KEY_BYTES, Utils.getByteFromBase64String(keyString));
		byte [] iv= Utils.makeKeyBytes(ENCRYPT_KEY_BYTES, Utils.getByteFromBase64String(ivString));

		SecretKeySpec	secretKeySpec = new SecretKeySpec(key, ENCRYPT_ALGORITHM);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

		Cipher cipher;
		// From API 26 the transformation names AES_128, which fixes the key size to 128 bits.
		// Older versions use plain AES, where the key length picks the AES variant.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			cipher = Cipher.getInstance(ENCRYPT_METHOD_O);
		} else {
			cipher = Cipher.getInstance(ENCRYPT_METHOD_BASE);
		}
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

		byte[] byteResult = cipher.doFinal(InDataSrc);

		EpLog.i("inData Length = " + InDataSrc.length);
		EpLog.i("byteResult Length = " + byteResult.length);
		String result;
			// The text alphabet depends on the OS version. API 26 and up use java.util.Base64's
			// standard alphabet with '+', '/' and '=' padding. Older versions use Android's
			// URL-safe alphabet with '-' and '_' and no line wrapping.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				result = Base64.getEncoder().encodeToString(byteResult);
			} else {
				result = android.util.Base64.encodeToString(byteResult, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);		// RFC 4648のURL safeのフラグを設定
			}
			return result;

		} catch (Exception e) {
            EpLog.e(e.getMessage());
            // Null is the only failure signal, so callers must check for it before use.
            return null;
        }

	}

	/**
	 * Reverses encode_AES128 with the same key and IV handling. The plaintext comes back
	 * Base64-encoded, not as decoded text. With NoPadding no padding bytes are stripped, and the
	 * input must again be a multiple of 16 bytes.
	 */
	static String decode_AES128(String dataString, String keyString, String ivString){
		try {
			byte [] InDataSrc = Utils.getByteFromBase64String(dataString);

			byte [] key= Utils.makeKeyBytes(ENCRYPT_KEY_BYTES, Utils.getByteFromBase64String(keyString));
			byte [] iv= Utils.makeKeyBytes(ENCRYPT_KEY_BYTES, Utils.getByteFromBase64String(ivString));

			SecretKeySpec	secretKeySpec = new SecretKeySpec(key, ENCRYPT_ALGORITHM);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

			Cipher cipher;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				cipher = Cipher.getInstance(ENCRYPT_METHOD_O);
			} else {
				cipher = Cipher.getInstance(ENCRYPT_METHOD_BASE);
			}
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
			byte[] byteResult = cipher.doFinal(InDataSrc);

			EpLog.i("inData Length = " + InDataSrc.length);
			EpLog.i("byteResult Length = " + byteResult.length);

		String result;
		// Uses the same OS-dependent Base64 alphabet split as encode_AES128.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			result = Base64.getEncoder().encodeToString(byteResult);
		} else {
			result = android.util.Base64.encodeToString(byteResult, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);		// RFC 4648のURL safeのフラグを設定
		}
		return result;

		} catch (Exception e) {
			EpLog.e(e.getMessage());
			return null;
		}

	}

	/** メッセージダイジェストを生成する。*/
	static byte[] getHMacSha256(byte []msg, byte [] keyString){
		// Starts as a one-byte zero array, so a failure returns byte[1] instead of null. Success
		// replaces it with the 32-byte tag, and callers can tell the two apart by length.
		byte result[] = new byte[1];
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// An empty or null key makes SecretKeySpec throw IllegalArgumentException. The catch
			// then leaves the one-byte result in place.
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyString, "HmacSHA256");
			mac.init(secretKeySpec);
			result = mac.doFinal(msg);
		} catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}

	/**	AES-CBC-128暗号化処理(CBC-IVの作成)の実行*/
	static byte[] getInitialVector()
	{
		SecureRandom secureRandom = new SecureRandom();
		// 16 bytes is the AES block size and matches EscprDef.EPS_AES128_LENGTH_IV.
		byte[] InitialVector = new byte[16];

		secureRandom.nextBytes(InitialVector);

		return InitialVector;
	}

	/** 内部エンジンのIDを生成*/
	static byte[] generateInternalEngineId() {

		SecureRandom random = new SecureRandom();
		// The 10 bytes are random, and nothing checks them for uniqueness.
		byte[] internalEngineId = new byte[10];
		random.nextBytes(internalEngineId);

		return internalEngineId;
	}

    /**
     * ECDH鍵対生成
     * @return nullなら失敗。Index0ベースで、0がprivateKey。1がpublicKey
     */
	public static ArrayList<byte[]> createECDHKeyPair() {
		try{
			// secp256r1 has a 256-bit order, so toUncompressedPoint produces 1 + 2 * 32 = 65
			// bytes, matching EPS_ECDH_LENGTH_PUBLICKEY.
			ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec("secp256r1");
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
			keyPairGenerator.initialize(ecGenParameterSpec);
			KeyPair keyPair = keyPairGenerator.generateKeyPair();

			if(keyPair != null) {
				// 秘密鍵
				byte[] privateKey = keyPair.getPrivate().getEncoded();
				// 公開鍵（非圧縮形式に変換）
				byte[] publicKey = toUncompressedPoint((ECPublicKey)keyPair.getPublic());

				// List order is the contract. Index 0 holds the PKCS#8 private key that
				// createSharedKey parses, and index 1 holds the 65-byte public point.
				ArrayList<byte[]> arrayList = new ArrayList<>();
				arrayList.add(privateKey);
				arrayList.add(publicKey);
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 公開鍵を非圧縮形式に変換
	 * @param publicKey 公開鍵
	 * @return	非圧縮形式の公開鍵
	 */
	static byte[] toUncompressedPoint (ECPublicKey publicKey) {
	    // Byte length of the curve order, rounded up: (256 + 7) / 8 = 32 for secp256r1.
	    int length = (publicKey.getParams().getOrder().bitLength() + 7) / 8;
	    byte[] uncompressedPoint = new byte[1 + 2 * length];
	    uncompressedPoint[0] = 0x04;  // 04が先頭のときは非圧縮形式

	    // toByteArray is signed. It may be shorter than length when leading zeros are dropped, or
	    // one byte longer when a 0x00 sign byte is added. Short values are right-aligned over the
	    // zero fill; for example a 31-byte x lands at offset 1 + (32 - 31) = 2.
	    byte[] bytes = publicKey.getW().getAffineX().toByteArray();
	    if (bytes.length <= length) {
	    	System.arraycopy(bytes, 0, uncompressedPoint, 1 + (length - bytes.length), bytes.length);
    	}
	    else if (bytes.length == length + 1 && bytes[0] == 0) {
			System.arraycopy(bytes, 1, uncompressedPoint, 1, length);
    	}
	    else throw new IllegalStateException("x value is too large");

		bytes = publicKey.getW().getAffineY().toByteArray();
			if (bytes.length <= length) {
			// y goes after the x field. A 30-byte y with length 32 starts at offset 32 + 2 + 1 =
			// 35, and bytes 33 and 34 stay zero.
			System.arraycopy(bytes, 0, uncompressedPoint, length + (length - bytes.length) + 1, bytes.length);
			}
			else if (bytes.length == length + 1 && bytes[0] == 0) {
			System.arraycopy(bytes, 1, uncompressedPoint, length + 1, length);
			}
			else throw new IllegalStateException("y value is too large");

        return uncompressedPoint;
    }

	/**
	 * 共有鍵の生成
	 * @param privateKey 秘密鍵
	 * @param publicKey	公開鍵
	 * @return		共有鍵
	 */
	public static byte[] createSharedKey(byte[] privateKey, byte[] publicKey){
		try {

			KeyFactory keyFactory = KeyFactory.getInstance("EC");
			//秘密鍵を元に戻す
			ECPrivateKey myPrivateKey = (ECPrivateKey)keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKey));

			KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
			keyAgreement.init(myPrivateKey);

			// プリンタの公開鍵
			//デバイス側から受け取った公開鍵から元の公開鍵を復元
			ECPublicKey decPublicKey = decodeECPublicKey(myPrivateKey.getParams(), publicKey);
			if(decPublicKey == null) {
                EpLog.d("printer public key is invalid...");
			  // {0} is returned for every failure, whether a bad peer key, an exception or a wrong
			  // secret length. Callers test for length 1, not null.
			  return new byte[]{0}; // nullと区別するため
			}

			keyAgreement.doPhase(decPublicKey,true);
			byte[] sharedSecretKey = keyAgreement.generateSecret();

			// A P-256 ECDH secret is 32 bytes, and any other length is treated as failure.
			if (sharedSecretKey.length == 32) {
				return sharedSecretKey;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

        return new byte[]{0};
	}

	/**
	 * プリンターの公開鍵を元に戻す。
	 */
	private static ECPublicKey decodeECPublicKey (ECParameterSpec parameters, byte[] keyBytes) {

        // 256 / 8 = 32 for secp256r1.
        int    mLen_ = parameters.getOrder().bitLength() / 8;
        int    cur   = 0;
        // ++cur skips byte 0, the format prefix, which is not checked. cur += mLen_ then leaves
        // cur at 33, so x comes from bytes 1..32 and y from bytes 33..64, both read as unsigned.
        // Input shorter than 33 bytes makes copyOfRange throw outside the try, and
        // createSharedKey's catch turns that into {0}.
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(keyBytes, ++cur, cur += mLen_));
        BigInteger y = new BigInteger(1, Arrays.copyOfRange(keyBytes, cur, cur + mLen_));

        ECPoint w         = new ECPoint(x, y);
        ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(w, parameters);

        try {
            return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(publicKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null goes back to createSharedKey, which maps it to {0}.
        return null;
	}
}
