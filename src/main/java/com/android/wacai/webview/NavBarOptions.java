/*
 * Holds one set of navigation-bar settings, where each field has an "unset" marker: null for
 * objects and Booleans, Integer.MIN_VALUE for colors, and a non-positive number for text sizes.
 * merge copies only the fields that are set in another instance. NavBarImpl keeps one long-lived
 * instance and merges each incoming instance into it. That way, partial updates pile up until the
 * bar applies them.
 */
package com.android.wacai.webview;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;

public class NavBarOptions {

    /**
     * Describes one custom button on the right of the bar. When clicked, onClick runs if it is
     * set; otherwise script is evaluated in the web view.
     */
    public static class NavButton {
        @DrawableRes public int imageRes;
        public String imageUrl;
        public String text;
        public String script;
        public rx.functions.Action1<View> onClick;

        public static enum ButtonType {
            IMAGE, TEXT, NULL
        }

        /**
         * The checks run in order, so a URL wins over a resource id, and either wins over text.
         * For example, imageRes=0 with text "Done" gives TEXT, and nothing set gives NULL, which
         * NavBarImpl skips.
         */
        public ButtonType getType() {
            if (!TextUtils.isEmpty(imageUrl)) return ButtonType.IMAGE;
            if (imageRes != 0) return ButtonType.IMAGE;
            if (!TextUtils.isEmpty(text)) return ButtonType.TEXT;
            return ButtonType.NULL;
        }

    }

    public static class Padding {
        public int horizontal;
        public int vertical;
    }

    public static class ButtonOption {
        /**
         * null leaves the button as it is; true shows it and false hides it.
         */
        public Boolean visible;
        @DrawableRes public int imageRes;
        public String imageUrl;
    }

    public boolean animateTheme;

    public static enum NavTheme {
        RED, WHITE, BLUE
    }


    public Boolean animated;
    /**
     * Defaults to true, so hiding the bar slides it away unless a caller sets false.
     */
    public Boolean animateHide = true;

    public Boolean barVisible;
    public Boolean dividerVisible;
    /**
     * Integer.MIN_VALUE means "not set" here and in the other color fields, so 0x80000000 itself
     * cannot be requested as a color.
     */
    public int dividerColor = Integer.MIN_VALUE;

    public NavTheme theme;
    public String title;
    public String subtitle;
    /**
     * -1 means "keep the current size"; merge and NavBarImpl act only on values above zero.
     */
    public int titleSize = -1;
    public int subtitleSize = -1;

    /**
     * This is the one test for the color sentinel, shared by all the color fields.
     */
    public static boolean isSet(int color) {
        return color != Integer.MIN_VALUE;
    }

    public int backgroundColor = Integer.MIN_VALUE;
    public int maskColor = Integer.MIN_VALUE;
    public int textColor = Integer.MIN_VALUE;
    public Padding margin;

    public ButtonOption backButton;
    public ButtonOption closeButton;

    public NavButton[] buttons;

    /**
     * This copies references, not copies, so margin, the button options and the buttons array are
     * shared with from afterwards.
     */
    public void merge(NavBarOptions from) {
        if (from.barVisible != null) barVisible = from.barVisible;
        // Unlike the neighboring fields, this is copied even when unset, so merging a default
        // instance puts animateHide back to true.
        animateHide = from.animateHide;
        if (from.dividerVisible != null) dividerVisible = from.dividerVisible;
        if (from.dividerColor != Integer.MIN_VALUE) dividerColor = from.dividerColor;

        if (from.theme != null) theme = from.theme;
        if (from.title != null) title = from.title;
        if (from.subtitle != null) subtitle = from.subtitle;
        if (from.backgroundColor != Integer.MIN_VALUE) backgroundColor = from.backgroundColor;
        if (from.maskColor != Integer.MIN_VALUE) maskColor = from.maskColor;
        if (from.textColor != Integer.MIN_VALUE) textColor = from.textColor;

        if (from.margin != null) margin = from.margin;

        if (from.backButton != null) backButton = from.backButton;
        if (from.closeButton != null) closeButton = from.closeButton;

        if (from.buttons != null) buttons = from.buttons;
        if (from.buttons != null) buttons = from.buttons;
        // A size of 0 or -1 in from keeps the current size.
        if (from.titleSize > 0) titleSize = from.titleSize;
        if (from.subtitleSize > 0) subtitleSize = from.subtitleSize;

        if (from.animated != null) animated = from.animated;
        // Also copied unconditionally, so a merge without animateTheme switches theme animation
        // off again.
        animateTheme = from.animateTheme;
    }
}
