package com.epson.mobilephone.common.license;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int gradient01 = 2131230858;
        public static final int next_screen = 2131230869;
        public static final int rect = 2131230885;
        public static final int underline = 2131230896;
        private drawable() {}
    }
    public static final class id {
        public static final int agreeButton = 2131296327;
        public static final int analytics_content = 2131296332;
        public static final int appNameText = 2131296338;
        public static final int bottomPanel = 2131296362;
        public static final int contentText = 2131296396;
        public static final int disagreeButton = 2131296423;
        public static final int guidanceText = 2131296462;
        public static final int headerSeparator = 2131296480;
        public static final int licenseViewGroup = 2131296514;
        public static final int mainScrollView = 2131296533;
        public static final int mainWebView = 2131296534;
        public static final int privacyStatementViewGroup = 2131296588;
        public static final int textView = 2131296713;
        public static final int textView3 = 2131296714;
        public static final int textView4 = 2131296715;
        public static final int textView5 = 2131296716;
        public static final int toolbar = 2131296727;
        private id() {}
    }
    public static final class layout {
        public static final int activity_info_display = 2131492893;
        public static final int activity_license_top = 2131492894;
        public static final int activity_user_survey_invitation = 2131492896;
        public static final int layout_loading_dialog = 2131492927;
        private layout() {}
    }
    public static final class raw {
        public static final int api_legals = 2131623936;
        public static final int eula = 2131623937;
        public static final int eula_web = 2131623938;
        public static final int privacy = 2131623942;
        public static final int user_survey = 2131623944;
        private raw() {}
    }
    public static final class string {
        public static final int Agree_License = 2131689478;
        public static final int Cancel = 2131689483;
        public static final int Disagree_License = 2131689490;
        public static final int Disagree_License_Button_Message = 2131689491;
        public static final int ERR_INTERNET_CONNECTION_ERROR_MSG = 2131689990;
        public static final int EULA_Title = 2131689991;
        public static final int GALicense = 2131689994;
        public static final int GALicense_Label = 2131689995;
        public static final int OK = 2131690007;
        public static final int OSS_License_Title = 2131690008;
        public static final int Privacy_Statement_Title = 2131690022;
        public static final int Update_Message = 2131690032;
        public static final int Use_Information_Message = 2131690033;
        public static final int Use_Information_Title = 2131690034;
        public static final int caution_message_license_acquisition_failure = 2131690078;
        public static final int caution_message_license_reconfirmation = 2131690079;
        public static final int license_display_separation_string = 2131690122;
        public static final int str_btn_close = 2131690139;
        public static final int str_btn_copy_url = 2131690140;
        public static final int str_wait = 2131690179;
        public static final int success_message_copied = 2131690259;
        private string() {}
    }
    public static final class style {
        public static final int LicenseBaseTheme = 2131755178;
        public static final int LicenseTheme = 2131755179;
        public static final int LicenseTopTheme = 2131755180;
        public static final int LicenseTransparentTheme = 2131755181;
        public static final int bottom_button = 2131755403;
        public static final int elementNextImageView = 2131755404;
        public static final int elementViewGroup = 2131755405;
        public static final int licenseElementGuideText = 2131755406;
        public static final int licenseElementText = 2131755407;
        public static final int menuTextAppearance = 2131755408;
        private style() {}
    }
}
