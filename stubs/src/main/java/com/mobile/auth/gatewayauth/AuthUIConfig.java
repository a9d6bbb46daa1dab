// Stand-in for Aliyun phone-number authentication SDK: the look of the authorisation page
// (texts, colours, images named as resource paths such as "@mipmap/x").
package com.mobile.auth.gatewayauth;

/**
 * The settings are only stored; this stub draws no page from them, while the SDK styles its
 * authorisation page with them.
 */
public class AuthUIConfig {

    private final String logBtnText;
    private final int logBtnTextColor;
    private final String logBtnBackgroundPath;
    private final String logoImgPath;
    private final int numberColor;
    private final int navColor;
    private final String navText;
    private final int navTextColor;
    private final boolean switchAccHidden;
    private final boolean privacyState;
    private final boolean checkboxHidden;

    private AuthUIConfig(Builder b) {
        logBtnText = b.logBtnText;
        logBtnTextColor = b.logBtnTextColor;
        logBtnBackgroundPath = b.logBtnBackgroundPath;
        logoImgPath = b.logoImgPath;
        numberColor = b.numberColor;
        navColor = b.navColor;
        navText = b.navText;
        navTextColor = b.navTextColor;
        switchAccHidden = b.switchAccHidden;
        privacyState = b.privacyState;
        checkboxHidden = b.checkboxHidden;
    }

    public static class Builder {
        private String logBtnText = "本机号码一键登录";
        private int logBtnTextColor;
        private String logBtnBackgroundPath;
        private String logoImgPath;
        private int numberColor;
        private int navColor;
        private String navText = "";
        private int navTextColor;
        private boolean switchAccHidden;
        private boolean privacyState;
        private boolean checkboxHidden;

        public Builder setLogBtnText(String v) { logBtnText = v; return this; }

        public Builder setLogBtnTextColor(int v) { logBtnTextColor = v; return this; }

        public Builder setLogBtnBackgroundPath(String v) { logBtnBackgroundPath = v; return this; }

        public Builder setLogoImgPath(String v) { logoImgPath = v; return this; }

        public Builder setNumberColor(int v) { numberColor = v; return this; }

        public Builder setNavColor(int v) { navColor = v; return this; }

        public Builder setNavText(String v) { navText = v; return this; }

        public Builder setNavTextColor(int v) { navTextColor = v; return this; }

        public Builder setSwitchAccHidden(boolean v) { switchAccHidden = v; return this; }

        public Builder setPrivacyState(boolean v) { privacyState = v; return this; }

        public Builder setCheckboxHidden(boolean v) { checkboxHidden = v; return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
