/*
 * Lists the three version channels a widget can load and maps string codes onto them.
 */
package com.zenlanex.smart.gzlminiapp.widget.sdk;

public enum GodzillaMiniWidgetVersionType {
    // 正式版本
    VERSION_RELEASE,
    // 开发版本
    VERSION_DEVELOP,
    // 体验版本
    VERSION_PREVIEW;

    /**
     * Maps "preview" and "release" directly, and any other code containing "version_" to
     * VERSION_DEVELOP. Everything else falls back to VERSION_RELEASE.
     */
    static GodzillaMiniWidgetVersionType getMiniVersionType(String vtype) {
        GodzillaMiniWidgetVersionType t =GodzillaMiniWidgetVersionType.VERSION_RELEASE;
        switch (vtype) {
            case "preview":
                t = GodzillaMiniWidgetVersionType.VERSION_PREVIEW;
                break;
            case "release":
                t = GodzillaMiniWidgetVersionType.VERSION_RELEASE;
                break;
            default:
                if (vtype.contains("version_")) {
                    t = GodzillaMiniWidgetVersionType.VERSION_DEVELOP;
                }
                break;
        }
        return t;
    }
}
