/*
 * Converts bytes to uppercase hex, two characters per byte, with null giving an empty string.
 */
package com.lanrovan.android.lib.devicefingerprint.util;

public class HexUtil {
    public static String toHex(byte[] data) {
        String result;
        if (data == null) {
            result = "";
        } else {
            StringBuffer sb = new StringBuffer(data.length * 2);

            for(int i = 0; i < data.length; ++i) {
                appendHexByte(sb, data[i]);
            }

            result = sb.toString();
        }

        return result;
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // Masking with 15 undoes sign extension: byte 0xA5 is -91, -91 >> 4 is -6, & 15 gives 10,
        // so "A5".
        sb.append("0123456789ABCDEF".charAt(b >> 4 & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }
}
