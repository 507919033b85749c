/*
 * Groups three fixed colour schemes for the navigation bar behind the NavStyle interface, so
 * callers can pick a scheme and read title, icon, divider and background colours plus a dark-theme
 * flag without branching. RedNavStyle and LightNavStyle differ only in the parsed title colour.
 * DarkNavStyle swaps the roles: the value held in its titleColor field becomes the icon colour,
 * and the title gets white. Every divider colour is read from the same resource at call time
 * through the ModuleManager context, so that context must exist before getDividerColor is called.
 */
package com.android.wacai.webview.app.nav;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.android.wacai.webview.R;
import com.lanrovan.lib.common.init.ModuleManager;

class NavStyles {
    interface NavStyle {
        @ColorInt
        int getTitleColor();

        @ColorInt
        int getIconColor();

        int getDividerColor();

        boolean isDarkTheme();

        @ColorInt
        int getBackgroundColor();
    }

    static class RedNavStyle implements NavStyle {
        private int titleColor = Color.parseColor("#d94b40");

        RedNavStyle() {
        }

        @Override
        public int getTitleColor() {
            return this.titleColor;
        }

        @Override
        public int getIconColor() {
            // -1 is 0xFFFFFFFF as an ARGB int, which Android reads as opaque white.
            return -1;
        }

        @Override
        public boolean isDarkTheme() {
            return false;
        }

        @Override
        public int getBackgroundColor() {
            return -1;
        }

        @Override
        public int getDividerColor() {
            return ModuleManager.getInstance().getContext().getResources().getColor(R.color.webv_detail_divider);
        }
    }

    static class LightNavStyle implements NavStyle {
        private int titleColor = Color.parseColor("#0097FF");

        LightNavStyle() {
        }

        @Override
        public int getTitleColor() {
            return this.titleColor;
        }

        @Override
        public int getIconColor() {
            return -1;
        }

        @Override
        public boolean isDarkTheme() {
            return false;
        }

        @Override
        public int getBackgroundColor() {
            return -1;
        }

        @Override
        public int getDividerColor() {
            return ModuleManager.getInstance().getContext().getResources().getColor(R.color.webv_detail_divider);
        }
    }

    static class DarkNavStyle implements NavStyle {
        private int titleColor = Color.parseColor("#0097FF");

        DarkNavStyle() {
        }

        @Override
        public int getTitleColor() {
            return -1;
        }

        @Override
        public int getIconColor() {
            return this.titleColor;
        }

        @Override
        public int getDividerColor() {
            return ModuleManager.getInstance().getContext().getResources().getColor(R.color.webv_detail_divider);
        }

        @Override
        public boolean isDarkTheme() {
            return true;
        }

        @Override
        public int getBackgroundColor() {
            // -16777216 is 0xFF000000, opaque black, so the dark style pairs a black bar with a
            // white title.
            return -16777216;
        }
    }
}
