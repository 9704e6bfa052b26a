package com.appodeal.sdk;

// ========================================================================
// Aapt generated R class
// ========================================================================

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int adAttributionBackgroundColor = 2130968614;
        public static final int adAttributionTextColor = 2130968615;
        public static final int adAttributionViewId = 2130968616;
        public static final int adChoicePosition = 2130968617;
        public static final int callToActionTextSizeSp = 2130968725;
        public static final int callToActionViewId = 2130968726;
        public static final int descriptionViewId = 2130968819;
        public static final int descriptionViewTextSizeSp = 2130968820;
        public static final int iconViewId = 2130968914;
        public static final int iconViewSizeDp = 2130968915;
        public static final int mediaViewId = 2130969035;
        public static final int ratingViewId = 2130969135;
        public static final int titleViewId = 2130969296;
        public static final int titleViewTextSizeSp = 2130969297;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int apd_ad_choice_preview = 2131230856;
        public static final int apd_icon_preview = 2131230860;
        public static final int apd_media_preview = 2131230861;
    }

    public static final class id {

        private id() {
        }

        public static final int end_bottom = 2131362121;
        public static final int end_top = 2131362126;
        public static final int start_bottom = 2131362783;
        public static final int start_top = 2131362784;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int NativeAdViewTemplate_adAttributionBackgroundColor = 0;
        public static final int NativeAdViewTemplate_adAttributionTextColor = 1;
        public static final int NativeAdViewTemplate_callToActionTextSizeSp = 2;
        public static final int NativeAdViewTemplate_descriptionViewTextSizeSp = 3;
        public static final int NativeAdViewTemplate_iconViewSizeDp = 4;
        public static final int NativeAdViewTemplate_titleViewTextSizeSp = 5;
        public static final int NativeAdView_adAttributionViewId = 0;
        public static final int NativeAdView_adChoicePosition = 1;
        public static final int NativeAdView_callToActionViewId = 2;
        public static final int NativeAdView_descriptionViewId = 3;
        public static final int NativeAdView_iconViewId = 4;
        public static final int NativeAdView_mediaViewId = 5;
        public static final int NativeAdView_ratingViewId = 6;
        public static final int NativeAdView_titleViewId = 7;
        public static final int[] NativeAdView = {2130968616, 2130968617, 2130968726, 2130968819, 2130968914, 2130969035, 2130969135, 2130969296};
        public static final int[] NativeAdViewTemplate = {2130968614, 2130968615, 2130968725, 2130968820, 2130968915, 2130969297};
    }
}
