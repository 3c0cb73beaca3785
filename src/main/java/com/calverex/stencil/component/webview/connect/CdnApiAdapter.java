/*
 * Builds a CDN configuration URL from an ApiRequest and sends no body. formatUrl keeps the request
 * in a field that wrapUrl then reads. The URL takes the form
 * prefix/biztype/webview/config/segment/api.
 */
package com.calverex.stencil.component.webview.connect;

import android.net.Uri;

import com.calverex.stencil.component.webview.config.GlobalConfig;
import com.calverex.stencil.component.webview.connect.api.ApiRequest;
import com.calverex.stencil.component.webview.connect.api.IApiAdapter;

public class CdnApiAdapter implements IApiAdapter {

    private ApiRequest request;

    @Override
    public String formatUrl(ApiRequest request) {
        if (request == null) {
            return "";
        }
        // wrapUrl reads this field, so it must be set before wrapUrl runs.
        this.request = request;
        return wrapUrl(GlobalConfig.getCdnConfigUrlPre());
    }

    @Override
    public String formatBody(ApiRequest request) {
        return "";
    }

    private String wrapUrl(String rootUrl) {
        // A null or empty CDN prefix yields "" instead of a relative URL.
        if (!(null != rootUrl && rootUrl.length() > 0)) {
            return "";
        }
        Uri uri = Uri.parse(rootUrl);
        Uri.Builder builder = uri.buildUpon();

        builder.appendPath(request.getParam("biztype"));
        builder.appendPath("webview");
        builder.appendPath("config");
        StringBuilder sbstr = new StringBuilder();
        // With appKey "a", ttid "t" and data params "x" and "y", the segment becomes
        // "a-t-1.0.0-x-y".
        sbstr.append(GlobalConfig.getInstance().getAppKey()).append("-")
                .append(GlobalConfig.getInstance().getTtid()).append("-").append("1.0.0");
        // Data params are read by the keys "0", "1" and so on, up to size minus one, so their
        // order follows the numeric keys.
        int size = request.getDataParams().size();
        for (int i = 0; i < size; i++) {
            sbstr.append("-").append(request.getDataParam(String.valueOf(i)));
        }
        builder.appendPath(sbstr.toString());
        builder.appendPath(request.getParam("api"));

        return builder.toString();
    }
}
