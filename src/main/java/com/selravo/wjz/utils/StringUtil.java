/*
 * Collects string helpers for display length, character replacement, regex checks on number and
 * email formats, amount and percent formatting, card number masking and grouping, and a styled
 * two-line amount span. Most regex checks go through matchesRegex, which rejects null or blank
 * input before matching the whole string.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.PresenterController;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 获取文本长度
     */
    public static int getDisplayLength(String text) {
        // Characters outside 0..127 count twice, so "a中" measures 3.
        if (isEmpty(text))
            return 0;
        else
            return text.length() + countWideChars(text);
    }

    /**
     * 统计文本中宽字节数量
     */
    public static int countWideChars(String text) {
        int sum = 0; // 宽字节字符串长度
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Casting to byte keeps the low 8 bits, and casting back sign-extends, so a char
            // survives unchanged only for values 0..127. 'a' stays equal, while '中' does not.
            if ((char) (byte) c[i] != c[i]) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * 替换指定位置的字符，原文本为空时返回替换字符
     */
    public static final String replaceCharAt(String ex, String replaceChar, int index) {
        if (isNotEmpty(ex)) {
            // ("abc","X",1) gives "aXc". An index at or past the end appends, so ("abc","X",5)
            // gives "abcX". A negative index matches no position and returns the text unchanged.
            if (index < ex.length()) {
                StringBuffer sf = new StringBuffer();
                for (int i = 0; i < ex.length(); i++) {
                    if (i == index) {
                        sf.append(replaceChar);
                    } else {
                        sf.append(ex.substring(i, i + 1));
                    }
                }
                replaceChar = sf.toString();
            } else {
                replaceChar = ex + replaceChar;
            }
        }
        return replaceChar;
    }

    /**
     * 检验 是否为整型数字
     */
    public static boolean isDigits(String num) {
        // The star also matches the empty string, so "" returns true; a null argument makes
        // matcher throw.
        return Pattern.compile("[0-9]*").matcher(num).matches();
    }


    /**
     * 校验 是否为0开头的数字（0xx或0xx.xx格式）
     */
    public static boolean isLeadingZeroNumber(String num) {
        // "012" and "012.5" match; "0" alone and "0.5" do not, since a digit must follow the
        // leading zero.
        return matchesRegex("(0{1}\\d+)|(0{1}\\d+\\.\\d*)", num);
    }

    public static boolean isNumeric(String str) {
        // A sign is allowed only on the decimal form, so "-1.5" matches but "-3" and "1." do not.
        return matchesRegex("([-+]{0,1}\\d+\\.\\d+)|(\\d+)", str);
    }

    public static boolean isDecimalFraction(String num) {
        return matchesRegex("\\.\\d+", num);
    }

    public static boolean isIntegerWithDot(String num) {
        return matchesRegex("\\d+\\.", num);
    }

    public static boolean isLeadingZeroDecimal(String num) {
        return matchesRegex("0\\.\\d+", num);
    }

    private static boolean matchesRegex(String regex, String input) {
        // Blank input is rejected before compiling, so "  " gives false for every pattern.
        if (input == null || input.trim().equals("")) {
            return false;
        }
        Pattern p = Pattern.compile(regex);
        return p.matcher(input).matches();
    }

    /**
     * double保留2位小数
     */
    public static String formatTwoDecimals(double number) {
        // Always prints two fraction digits and at least one integer digit: 0.5 gives "0.50" and
        // 3.14159 gives "3.14".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(number);
    }




    /**
     * 信用卡账号*号显示
     */
    public static String maskCardNumber(String account) {
        // Needs at least four characters; "6222021234567890" becomes "6222  ****  ****  7890".
        return account.substring(0, 4) + "  ****  ****  "
                + account.substring(account.length() - 4, account.length());
    }

    /**
     * 信用卡账号按照四位写一组
     */
    public static String groupDigitsBy4(String account) {
        // The lookahead stops a space from following the final group, so "123456789" becomes "1234
        // 5678 9".
        return account.replaceAll("([\\d]{4})(?=\\d)", "$1 ");
    }


    /**
     * 校验邮箱格式
     */
    public static boolean isValidEmail(String email) {
        Pattern regex = Pattern
                .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return regex.matcher(email).matches();
    }


    /**
     * double 换转成百分形式：0.00%
     */
    public static String formatPercent(double num) {
        // 0.1234 becomes 12.34 and formats as "12.34%", with two decimals from the "0.00" pattern
        // built below.
        num = num * 100;
        String qs = "0.";
        for (int i = 0; i < 2; i++) {//保留2位小数
            qs += "0";
        }
        DecimalFormat df = new DecimalFormat(qs);
        return df.format(num) + "%";
    }

    /**
     * 字符为空
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 字符内容非空(null和'')
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !isEmpty(text);
    }

    public static boolean isNotBlank(String str) {
        // Unlike isEmpty, a null argument throws here when trim is called.
        return !isEmpty(str.trim());
    }

    /**
     * 用从左到右的方向控制字符包裹文本，文本为空时返回null
     */
    public static String wrapWithBidiMarks(String text) {
        if (isNotEmpty(text)) {
            // U+202D is the left-to-right override and U+202C pops it, forcing the wrapped text to
            // display left to right.
            char BEGIN = 0x202D;
            char END = 0x202C;
            return BEGIN + text + END;
        }
        return null;
    }

    public static SpannableString buildAmountSpan(Context context, String txt, double amount, int resId) {
        String currency = PresenterController.getInstance().getCurrency();
        String amountStr = txt + "\n" +
                PresenterController.getInstance().getCurrencySymbol(currency) + MoneyUtils.formatDisplayAmount(MoneyUtils.toMoneyString(amount));
        SpannableString sp = new SpannableString(amountStr);
        // The first style covers txt. The second starts at txt.length() + 1 to skip the newline,
        // and covers the currency symbol and amount.
        sp.setSpan(new TextAppearanceSpan(context, R.style.chart_center_txt_gray_style), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(context, resId), txt.length() + 1, amountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }


    public static String formatAmount(String amount){
        // ",##0.00" keeps one integer digit, so zero renders as "0.00"; "0.00" and "0.x" values
        // are returned as given. "1234.5" gives "1,234.50"; non-numeric input throws
        // NumberFormatException.
        if (TextUtils.isEmpty(amount) || TextUtils.equals(amount, "0.00") ||  StringUtil.isLeadingZeroDecimal(amount)) {
            return amount;
        }
        DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
        return decimalFormat.format(Double.parseDouble(amount));
    }


    public static String removeCommas(String amount){
        if(!TextUtils.isEmpty(amount)) {
            // Removes grouping commas, so "1,234.50" becomes "1234.50".
            return amount.replaceAll(",", "");
        }
        return amount;
    }

}
