/*
 * Decrypts a Base64 DES/ECB meeting password, using a key built from the UTF-8 bytes of a string.
 */
package com.synelix.sdk.platformtools;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 会议密码：DES/ECB/PKCS5Padding，密文为 Base64.
 */
public class Cryptos {

	/** 解密失败返回 null. */
	public static String toDecodeQES(String key, String cipherText) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses the first 8 key bytes and throws if there are fewer. That exception
			// ends in the null return, like a bad padding or bad Base64.
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			return new String(cipher.doFinal(android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
