/*
 * Hands out increasing integers from two static counters and groups mini-app error codes and
 * default language-key strings as nested constant classes. The counters and the constant groups do
 * not depend on each other.
 */
package com.zenlanex.smart.gzlminiapp.core.constant;

public class GZLConstants {
    /**
     * Starts at 99 so the first getWebViewCount call returns 100. The field is public and mutable,
     * so assigning it elsewhere changes where the sequence continues.
     */
    public static int webViewCount = 99;
    public static int miniAppCount = 99;

    /**
     * Pre-increments before returning, so successive calls yield 100, 101, 102 and so on, each one
     * above the last.
     */
    public static int getWebViewCount() {
        return ++webViewCount;
    }

    /**
     * Works like getWebViewCount but on its own counter, so the two sequences advance
     * independently and can return equal numbers.
     */
    public static int getMiniAppCount() {
        return ++miniAppCount;
    }

    /**
     * Failure codes fill 10001 to 10017, skip 10018 and 10019, and resume at 10020. OK lies
     * outside that block, so it never equals a failure code listed here.
     */
    public static final class ErrorCode {

        public static final int OK = 90909090;
        public static final int ERROR_FRAMEWORK_DOWNLOAD_FAIL = 10001;
        public static final int ERROR_FRAMEWORK_VERIFY_FAIL = 10002;
        public static final int ERROR_FRAMEWORK_UNZIP_FAIL = 10003;
        public static final int ERROR_PAC_DOWNLOAD_FAIL = 10004;
        public static final int ERROR_PAC_VERIFY_FAIL = 10005;
        public static final int ERROR_PAC_UNZIP_FAIL = 10006;
        public static final int ERROR_LANG_DOWNLOAD_FAIL = 10007;
        public static final int ERROR_UI_JS_LOAD_FAIL = 10008;
        public static final int ERROR_UNIQUE_CODE = 10009;
        public static final int ERROR_REQUEST_MINI_APP_INFO_FAIL = 10010;
        public static final int ERROR_MINIAPP_NULL = 10011;
        public static final int ERROR_SERVICE_JS_FAIL = 10012;
        public static final int ERROR_PRELOAD_FAIL = 10013;
        public static final int ERROR_START_PROCESS_EXCEPTION = 10014;
        public static final int ERROR_WEBVIEW_PRELOAD_FAIL = 10015;
        public static final int ERROR_DONOT_SUPPORT_JSSDKVERSION = 10016;
        public static final int ERROR_KITS_JS_FAIL = 10017;

        public static final int ERRO_MINIAPP_REOPEN = 10020;
        public static final int ERRO_MINIAPP_WHITE_SCREEN = 10021;
    }

    /**
     * Each value is the constant's own name without the GZL_ prefix; for example,
     * GZL_MINI_PLATFORM_CANCEL holds MINI_PLATFORM_CANCEL.
     */
    public static final class LangKeysDefault{
        public static final String GZL_MINI_PLATFORM_DEVICE_SITE = "MINI_PLATFORM_DEVICE_SITE";
        public static final String GZL_MINI_PLATFORM_SITE = "MINI_PLATFORM_SITE";
        public static final String GZL_MINI_PLATFORM_SITE_DESCRIPTION = "MINI_PLATFORM_SITE_DESCRIPTION";
        public static final String GZL_MINI_PLATFORM_CANCEL = "MINI_PLATFORM_CANCEL";
        public static final String GZL_MINI_PLATFORM_RELOAD = "MINI_PLATFORM_RELOAD";
        public static final String GZL_MINI_PLATFORM_FEEDBACK = "MINI_PLATFORM_FEEDBACK";
        public static final String GZL_MINI_PLATFORM_NAME = "MINI_PLATFORM_NAME";
        public static final String GZL_MINI_PLATFORM_COPY = "MINI_PLATFORM_COPY";
        public static final String GZL_MINI_PLATFORM_MINIPROGRAM_ID = "MINI_PLATFORM_MINIPROGRAM_ID";
        public static final String GZL_MINI_PLATFORM_SCOPE_BTN_AGREE = "MINI_PLATFORM_SCOPE_BTN_AGREE";
        public static final String GZL_MINI_PLATFORM_SCOPE_BTN_REJECT = "MINI_PLATFORM_SCOPE_BTN_REJECT";
        public static final String GZL_MINI_PLATFORM_SCOPE_SELECT_AGREE = "MINI_PLATFORM_SCOPE_SELECT_AGREE";
        public static final String GZL_MINI_PLATFORM_SCOPE_LOOK_AUTH = "MINI_PLATFORM_SCOPE_LOOK_AUTH";
        public static final String GZL_MINI_PLATFORM_SCOPE_SELECT_NOT_AGREE = "MINI_PLATFORM_SCOPE_SELECT_NOT_AGREE";

    }
}
