/*
 * Small string helpers. toJson serializes through one shared Gson instance, and extractQuoted
 * pulls out the first double-quoted span. equals and isEmpty handle CharSequence values and accept
 * null.
 */
package com.lanrovan.wjz.util;

import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String extractQuoted(String source) {
        // The non-greedy match stops at the next quote, so for say "a" and "b" the result is a.
        // With no quoted pair, the input is returned unchanged.
        String quote = "\"(.*?)\"";
        Pattern pattern = Pattern.compile(quote);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            String text = matcher.group();
            return text.substring(1, text.length() - 1);
        }
        return source;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // The same reference, including both being null, counts as equal; exactly one null does
        // not.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        int length;
        if (a.length() == (length = b.length())) {
            // Two Strings use String.equals. Mixed kinds, such as a StringBuilder against a
            // String, are compared char by char, so only content decides.
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
}
