package com.lanrovan.android.point;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f09006d;
    }
}
