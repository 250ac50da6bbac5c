package com.tencent.qcloud.common;

public final class R {
    public static final class array {
        public static final int tencent_tls_ui_countryCode = 2131558410;
    }
    public static final class color {
        public static final int tencent_tls_ui_background = 2131493013;
        public static final int tencent_tls_ui_black = 2131493014;
        public static final int tencent_tls_ui_countryCodeColor = 2131493015;
        public static final int tencent_tls_ui_deepgray = 2131493016;
        public static final int tencent_tls_ui_defaultButtonColor = 2131493017;
        public static final int tencent_tls_ui_gray = 2131493018;
        public static final int tencent_tls_ui_pressedButtonColor = 2131493019;
        public static final int tencent_tls_ui_shadowgray = 2131493020;
        public static final int tencent_tls_ui_titleBackground = 2131493021;
        public static final int tencent_tls_ui_titleFontColor = 2131493022;
        public static final int tencent_tls_ui_transparent = 2131493023;
        public static final int tencent_tls_ui_white = 2131493024;
    }
    public static final class dimen {
        public static final int tencent_tls_ui_activity_horizontal_margin = 2131296538;
        public static final int tencent_tls_ui_activity_vertical_margin = 2131296539;
        public static final int tencent_tls_ui_buttonFontSize = 2131296540;
        public static final int tencent_tls_ui_edittext_height = 2131296541;
        public static final int tencent_tls_ui_edittext_leftpadding = 2131296542;
        public static final int tencent_tls_ui_edittext_margin = 2131296543;
        public static final int tencent_tls_ui_edittext_rightpadding = 2131296544;
        public static final int tencent_tls_ui_titleBarHeight = 2131296545;
        public static final int tencent_tls_ui_titleFontSize = 2131296546;
    }
    public static final class string {
        public static final int app_name = 2131165298;
        public static final int tencent_tls_ui_app_name = 2131165971;
        public static final int tencent_tls_ui_hostLoginTitle = 2131165972;
        public static final int tencent_tls_ui_hostRegisterTitle = 2131165973;
        public static final int tencent_tls_ui_independentLoginTitle = 2131165974;
        public static final int tencent_tls_ui_independentRegisterTitle = 2131165975;
        public static final int tencent_tls_ui_phonepwdLoginTitle = 2131165976;
        public static final int tencent_tls_ui_phonepwdRegisterTitle = 2131165977;
        public static final int tencent_tls_ui_title_activity_host_register = 2131165978;
        public static final int tencent_tls_ui_title_activity_imgcode = 2131165979;
        public static final int tencent_tls_ui_title_activity_independent_login = 2131165980;
        public static final int tencent_tls_ui_title_activity_independent_register = 2131165981;
        public static final int tencent_tls_ui_title_activity_phone_pwd = 2131165982;
        public static final int tencent_tls_ui_title_activity_phone_pwd_register = 2131165983;
        public static final int tencent_tls_ui_title_activity_reset_phone_pwd = 2131165984;
        public static final int tencent_tls_ui_title_activity_user_sig = 2131165985;
        public static final int tencent_tls_ui_title_activity_wxentry = 2131165986;
    }
    public static final class style {
        public static final int tencent_tls_ui_theme = 2131362169;
        public static final int tencent_tls_ui_titleFontStyle = 2131362170;
        public static final int tencent_tls_ui_transparent = 2131362171;
    }
}
