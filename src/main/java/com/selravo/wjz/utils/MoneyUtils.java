package com.selravo.wjz.utils;

import com.selravo.wjz.mvp.PresenterController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money amounts as the screens show them: rounded to cents (half up), with two decimals, and in
 * display text with the integer part grouped by thousands ("1,234.50"). Also the text measures
 * that the input fields limit, and colour hex codes.
 */
public class MoneyUtils {

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);

    // ---- rounding ----

    public static double round(double value) {
        return round(value, 2);
    }

    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundAmount(double value) {
        return round(value);
    }

    public static double roundMoney(double value) {
        return round(value);
    }

    public static double scaleAmount(double value) {
        return round(value);
    }

    public static double toAmount(double value) {
        return round(value);
    }

    public static double convert(double value) {
        return round(value);
    }

    public static double toDecimal(double value) {
        return round(value);
    }

    public static double toMoneyValue(double value) {
        return round(value);
    }

    // ---- plain text: two decimals, no grouping ----

    public static String toPlainText(double value) {
        return pattern("0.00").format(round(value));
    }

    public static String toText(double value) {
        return toPlainText(value);
    }

    public static String toMoneyString(double value) {
        return toPlainText(value);
    }

    public static String toAmountString(double value) {
        return toPlainText(value);
    }

    public static String formatDecimal(double value) {
        return toPlainText(value);
    }

    /** The whole number without decimals, e.g. 3.0 gives "3". */
    public static String formatWhole(double value) {
        return pattern("0").format(value);
    }

    /** Two decimals with the zeros at the end dropped: 12.50 gives "12.5", 12.00 gives "12". */
    public static String stripZeros(double value) {
        return normalize(toPlainText(value));
    }

    // ---- display text: grouped by thousands, two decimals ----

    public static String format(double value) {
        return pattern("#,##0.00").format(round(value));
    }

    public static String formatAmount(double value) {
        return format(value);
    }

    public static String formatMoney(double value) {
        return format(value);
    }

    public static String formatDisplay(double value) {
        return format(value);
    }

    public static String toFriendlyText(double value) {
        return format(value);
    }

    /** Typed or stored amount text shown with two decimals; text that is no number stays. */
    public static String formatAmount(String text) {
        String plain = stripFormat(text);
        try {
            return format(Double.parseDouble(plain));
        } catch (Exception e) {
            return text;
        }
    }

    public static String formatDisplay(String text) {
        return formatAmount(text);
    }

    /** Groups the integer part of amount text by thousands and keeps its decimals as given. */
    public static String formatMoney(String text) {
        if (StringUtil.isEmpty(text)) {
            return text;
        }
        String plain = stripFormat(text).trim();
        String sign = "";
        if (plain.startsWith("-")) {
            sign = "-";
            plain = plain.substring(1);
        }
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        String fraction = dot < 0 ? "" : plain.substring(dot);
        if (!whole.matches("[0-9]+")) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(whole.charAt(i));
        }
        return sign + sb + fraction;
    }

    public static String formatMoneyText(String text) {
        return formatMoney(text);
    }

    public static String formatThousands(String text) {
        return formatMoney(text);
    }

    public static String formatDisplayAmount(String text) {
        return formatMoney(text);
    }

    public static String toDisplayText(String text) {
        return formatMoney(text);
    }

    public static String toDisplayText(double value) {
        return format(value);
    }

    /** The amount text after the current sheet's currency symbol. */
    public static String formatWithSymbol(String text) {
        PresenterController controller = PresenterController.getInstance();
        return controller.getCurrencySymbol(controller.getCurrency()) + text;
    }

    public static String toDisplayAmount(String text) {
        return formatMoney(text);
    }

    public static String displayAmount(String text) {
        return formatMoney(text);
    }

    // ---- reading typed text ----

    /** Amount text without its grouping commas. */
    public static String stripFormat(String text) {
        return text == null ? null : text.replace(",", "");
    }

    public static String removeGrouping(String text) {
        return stripFormat(text);
    }

    public static String normalizeAmount(String text) {
        return stripFormat(text);
    }

    /** Drops the zeros at the end of the decimals, and the point when nothing is left after it. */
    public static String normalize(String text) {
        if (text == null || text.indexOf('.') < 0) {
            return text;
        }
        String result = text;
        while (result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** True for text made of digits and decimal points only. */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[0-9.]+");
    }

    /** Sums an expression of amounts joined by '+' and '-', e.g. "12.5+3" gives "15.50". */
    public static String evaluate(String expression) {
        String text = stripFormat(expression).trim();
        BigDecimal total = BigDecimal.ZERO;
        StringBuilder term = new StringBuilder();
        int sign = 1;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '+';
            if (c == '+' || c == '-') {
                if (term.length() > 0) {
                    BigDecimal value = new BigDecimal(term.toString());
                    total = sign > 0 ? total.add(value) : total.subtract(value);
                    term.setLength(0);
                }
                sign = c == '+' ? 1 : -1;
            } else if (!Character.isWhitespace(c)) {
                term.append(c);
            }
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- text length: a wide (e.g. Chinese) character counts twice ----

    public static int getCharCount(String text) {
        return StringUtil.getDisplayLength(text);
    }

    public static int getTextLength(String text) {
        return getCharCount(text);
    }

    public static int getCharLength(String text) {
        return getCharCount(text);
    }

    public static int countChars(String text) {
        return getCharCount(text);
    }

    public static int getWeightedLength(String text) {
        return getCharCount(text);
    }

    // ---- colours ----

    /** "#RRGGBB"; each part is held to 0..255. */
    public static String toHexColor(int red, int green, int blue) {
        return "#" + hex(red) + hex(green) + hex(blue);
    }

    /** "#AARRGGBB"; each part is held to 0..255. */
    public static String toHexColor(int alpha, int red, int green, int blue) {
        return "#" + hex(alpha) + hex(red) + hex(green) + hex(blue);
    }

    private static String hex(int value) {
        int v = Math.max(0, Math.min(255, value));
        return (v < 16 ? "0" : "") + Integer.toHexString(v).toUpperCase(Locale.US);
    }

    private static DecimalFormat pattern(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, SYMBOLS);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }
}
