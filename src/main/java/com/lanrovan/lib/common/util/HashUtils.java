/*
 * Hashes text to a 32-character lowercase hex MD5 of its UTF-8 bytes.
 */
package com.lanrovan.lib.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class HashUtils {
    /** MD5 of the text as lower-case hex; "" for null. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so -1 prints "ff" and 10
                // prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the result is String.hashCode in decimal instead, which may be
            // negative and is not hex.
            return String.valueOf(text.hashCode());
        }
    }
}
