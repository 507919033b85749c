/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns uppercase hex, and
 * generates 128-bit keys for it.
 */
package com.lanrovan.android.lib.devicefingerprint.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String encryptToHex(byte[] key, String data) throws Exception {
        return HexUtil.toHex(encrypt(key, data.getBytes()));
    }

    private static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a fixed block-size array of zero bytes, so equal key and input give equal hex;
        // 5 input bytes pad to 16 and yield 32 hex characters.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(data);
    }

    public static byte[] generateKey() throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        SecretKey skey = kgen.generateKey();

        return skey.getEncoded();
    }
}
