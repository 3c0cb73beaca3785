package com.calverex.smart.rnplugin.trctpicker;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int awv_centerTextColor = 2130968688;
        public static final int awv_dividerTextColor = 2130968689;
        public static final int awv_initialPosition = 2130968690;
        public static final int awv_isLoop = 2130968691;
        public static final int awv_itemsVisibleCount = 2130968692;
        public static final int awv_lineSpace = 2130968693;
        public static final int awv_outerTextColor = 2130968694;
        public static final int awv_scaleX = 2130968695;
        public static final int awv_textsize = 2130968696;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951936;

        private string() {
        }
    }

    public static final class styleable {
        public static final int androidWheelView_awv_centerTextColor = 0;
        public static final int androidWheelView_awv_dividerTextColor = 1;
        public static final int androidWheelView_awv_initialPosition = 2;
        public static final int androidWheelView_awv_isLoop = 3;
        public static final int androidWheelView_awv_itemsVisibleCount = 4;
        public static final int androidWheelView_awv_lineSpace = 5;
        public static final int androidWheelView_awv_outerTextColor = 6;
        public static final int androidWheelView_awv_scaleX = 7;
        public static final int androidWheelView_awv_textsize = 8;
        public static final int[] androidWheelView = new int[]{2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696};

        private styleable() {
        }
    }
}
