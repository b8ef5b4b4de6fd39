package com.pellavia.game;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int activity_main=0x7f060000;
        public static final int rootLayout=0x7f060001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int app_id=0x7f040000;
        public static final int app_key=0x7f040001;
        public static final int app_name=0x7f040002;
        public static final int app_secret=0x7f040003;
        public static final int buglyId=0x7f040004;
        public static final int cp_id=0x7f040005;
        public static final int debug_mode=0x7f040006;
        public static final int iapppay_id=0x7f040007;
        public static final int platform=0x7f040008;
        public static final int public_key=0x7f040009;
        public static final int qq_appid=0x7f04000a;
        public static final int token=0x7f04000b;
        public static final int tracking_id=0x7f04000c;
    }
    public static final class style {
        public static final int Theme_Dialog_Custom=0x7f050000;
    }
}
