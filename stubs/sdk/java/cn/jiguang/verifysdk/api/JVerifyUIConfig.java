// Stand-in for the Jiguang JVerification SDK's auth page config: no page is drawn, so the builder keeps nothing.
package cn.jiguang.verifysdk.api;

public class JVerifyUIConfig {

    public static class Builder {
        public Builder setStatusBarHidden(boolean hidden) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(Number size) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setPrivacyMarginL(int margin) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        /**
         * Each config built here is alike whatever was set, unlike the SDK's, which styles the
         * auth page.
         */
        public JVerifyUIConfig build() { return new JVerifyUIConfig(); }
    }
}
