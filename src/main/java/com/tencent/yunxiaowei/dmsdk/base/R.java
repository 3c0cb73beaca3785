package com.tencent.yunxiaowei.dmsdk.base;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorWhite = 0x7f0600ac;
    }
}
