/*
 * Decrypts hex-encoded AES ciphertext with a key derived from a passphrase; returns null when data
 * or key is null.
 */
package com.lanrovan.android.neutron.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("WeakerAccess")
public class AesDecrypter {

    public static String decrypt(final String data, final String key) throws Exception{
        String result = null;
        if (null != data && null != key) {
            byte[] k = key.getBytes("utf-8");
            // MD5 yields 16 bytes, so the cipher key is 128-bit.
            byte[] md5Key = MessageDigest.getInstance("MD5").digest(k);
            SecretKeySpec skey = new SecretKeySpec(md5Key, "AES");
            // "AES" with no mode or padding uses the provider's default transformation.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            byte[] raw = cipher.doFinal(hexToBytes(data));
            // The plaintext bytes are decoded with the platform default charset.
            result = new String(raw);
        }
        return result;
    }

    private static byte[] hexToBytes(String hexStr){
        // Length is halved, so an odd trailing character is ignored: "abc" gives one byte, from
        // "ab". Non-hex text throws NumberFormatException.
        byte[] bytes = new byte[hexStr.length()/2];
        for (int i = 0; i < bytes.length; i++) {
            // byteValue keeps the low 8 bits, so "ff" becomes -1.
            bytes[i] = Integer.valueOf(hexStr.substring(2*i,2*i+2), 16)
                    .byteValue();
        }
        return bytes;
    }

}
