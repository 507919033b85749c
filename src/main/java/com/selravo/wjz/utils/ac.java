package com.selravo.wjz.utils;

/**
 * The colour-to-hex helper under the short name that TintHelper imports; the work is done by
 * {@link MoneyUtils#toHexColor}.
 */
public class ac {

    public static String a(int red, int green, int blue) {
        return MoneyUtils.toHexColor(red, green, blue);
    }

    public static String a(int alpha, int red, int green, int blue) {
        return MoneyUtils.toHexColor(alpha, red, green, blue);
    }
}
