package com.lanrovan.android.trinityconfig;

public final class R {
    public static final class style {
        public static final int LanrovanBlueTheme = 0x7f0b009c;
        public static final int LanrovanDefaultTheme = 0x7f0b009d;
        public static final int LanrovanWhiteTheme = 0x7f0b009e;
    }

    public static final class string {
        public static final int app_name = 0x7f09006d;
        public static final int wac_auth_error = 0x7f09031e;
        public static final int wac_offline_error = 0x7f09031f;
        public static final int wac_parse_error = 0x7f090320;
        public static final int wac_service_error = 0x7f090321;
        public static final int wac_timeout_error = 0x7f090322;
        public static final int wac_volley_error = 0x7f090323;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }

    public static final class layout {
        public static final int activity_console_list = 0x7f040038;
        public static final int activity_console_main = 0x7f040039;
        public static final int activity_console_text = 0x7f04003a;
        public static final int console_list_item_1 = 0x7f04006c;
        public static final int console_list_item_2 = 0x7f04006d;
        public static final int layout_set_debug_url = 0x7f0400df;
    }

    public static final class id {
        public static final int cancel = 0x7f1003e9;
        public static final int codeView = 0x7f100197;
        public static final int content = 0x7f1003e8;
        public static final int enter = 0x7f1003ea;
        public static final int title = 0x7f1000bf;
        public static final int tv_extend = 0x7f100196;
        public static final int tv_name = 0x7f10022a;
    }

    public static final class drawable {
        public static final int console_hammer = 0x7f020082;
        public static final int console_shape_hammer = 0x7f020083;
    }

    public static final class color {
        public static final int colorAccent = 0x7f0e0017;
        public static final int colorPrimary = 0x7f0e0018;
        public static final int colorPrimaryDark = 0x7f0e0019;
    }

    public static final class attr {
        public static final int tool_bar_background = 0x7f01002d;
    }

    public static final class array {
        public static final int carrier = 0x7f0f000a;
    }
}
