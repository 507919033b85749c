/*
 * Pairs a compiled regex with a replacement string for rewriting URLs.
 */
package com.lanrovan.android.neutron.rewrite;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexReplacer {

    final Pattern pattern;

    final String replacement;

    public RegexReplacer(String pattern, String replacement) {
        this.pattern = Pattern.compile(pattern);
        this.replacement = replacement;
    }

    public String replace(String input) {
        Matcher matcher = pattern.matcher(input);
        // Returns the input unchanged when nothing matches; the replacement may use group
        // references such as $1.
        return matcher.find() ? matcher.replaceAll(replacement) : input;
    }

}
