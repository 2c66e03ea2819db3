package com.torrotra.modules.ui.style;

public final class R {
    public static final class color {
        public static final int action_warning = 0x7f06001a;
        public static final int black = 0x7f060063;
        public static final int blue = 0x7f06006d;
        public static final int bottom_navigation_bar_active = 0x7f06006e;
        public static final int bottom_navigation_bar_badge = 0x7f06006f;
        public static final int bottom_navigation_bar_inactive = 0x7f060070;
        public static final int legacy_blue = 0x7f060100;
        public static final int legacy_blue_2 = 0x7f060101;
        public static final int legacy_green = 0x7f060102;
        public static final int legacy_grey = 0x7f060103;
        public static final int legacy_grey_2 = 0x7f060104;
        public static final int legacy_grey_3 = 0x7f060105;
        public static final int legacy_grey_4 = 0x7f060106;
        public static final int legacy_red = 0x7f060107;
        public static final int light_blue = 0x7f060108;
        public static final int neutral_graphite_minus_55 = 0x7f060162;
        public static final int neutral_graphite_minus_88 = 0x7f060163;
        public static final int neutral_graphite_plus_21 = 0x7f060164;
        public static final int neutral_graphite_plus_34 = 0x7f060165;
        public static final int neutral_graphite_plus_89 = 0x7f060166;
        public static final int neutral_graphite_unnamed = 0x7f060167;
        public static final int neutral_white = 0x7f060168;
        public static final int primary_electricity = 0x7f060179;
        public static final int primary_electricity_minus_21 = 0x7f06017a;
        public static final int primary_electricity_plus_21 = 0x7f06017b;
        public static final int primary_midnight = 0x7f06017e;
        public static final int red = 0x7f0601b3;
        public static final int red_minus_80 = 0x7f0601b4;
        public static final int splash_background = 0x7f0601d1;
        public static final int yellow = 0x7f0601fc;
    }
}
