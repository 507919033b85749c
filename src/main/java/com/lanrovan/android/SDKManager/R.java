package com.lanrovan.android.SDKManager;

public final class R {
    public static final class color {
        public static final int colorAccent = 0x7f0e0017;
        public static final int colorPrimary = 0x7f0e0018;
        public static final int colorPrimaryDark = 0x7f0e0019;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }
    public static final class string {

        public static final int app_name = 0x7f09006d;
    }
}
