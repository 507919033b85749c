/*
 * Hashes strings to lowercase hexadecimal with MD5 or SHA-1, and pulls the digits out of text as a
 * Long. Both hash methods share bytesToHex, which renders each byte as two characters.
 */
package com.selravo.wjz.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DigestUtil {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            result.append(byteToHex(bytes[i]));
        return result.toString();
    }

    private static String byteToHex(byte b) {
        int n = (int) b;
        // Bytes are signed, so negatives are shifted into 0..255 before the split into high and
        // low nibbles; -1 becomes 255 and gives "ff", while 10 gives "0a".
        if (n < 0) n = 256 + n;
        int n1 = n / 16;
        int n2 = n % 16;
        return HEX_DIGITS[n1] + HEX_DIGITS[n2];
    }

    public static String md5(String origin) {
        String resultString = null;
        try {
            // The copy is made before hashing, so if digesting fails afterwards the input text is
            // returned in place of a hash.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = bytesToHex(md.digest(origin.getBytes("utf-8")));
        } catch (Exception ex) {
        }
        return resultString;
    }

    public static String sha1(String info) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Unlike md5, this encodes with the platform default charset.
            md.update(info.getBytes());
            resultString = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * 获取字符串中含有的数字并转成long型数字
     */
    public static Long parseDigitsToLong(String str) {
        // Every non-digit is stripped, so "a1b23" yields 123 and text with no digits yields 0. A
        // digit run too long for a long makes Long.valueOf throw NumberFormatException.
        String string = Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
        return !TextUtils.isEmpty(string) ? Long.valueOf(string) : Long.valueOf(0);
    }
}
