package com.lanrovan.lib.wacvolley;

public final class R {
    public static final class array {
        public static final int carrier = 0x7f0f000a;
    }
    public static final class attr {
        public static final int tool_bar_background = 0x7f01002d;
    }
    public static final class id {
        public static final int cancel = 0x7f1003e9;
        public static final int content = 0x7f1003e8;
        public static final int enter = 0x7f1003ea;
    }
    public static final class layout {
        public static final int layout_set_debug_url = 0x7f0400df;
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
    public static final class style {
        public static final int LanrovanBlueTheme = 0x7f0b009c;
        public static final int LanrovanDefaultTheme = 0x7f0b009d;
        public static final int LanrovanWhiteTheme = 0x7f0b009e;
    }
}
