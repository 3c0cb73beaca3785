/*
 * Answers utility queries from outside the core by looking up the running MiniApp by id and extra
 * id, and delegates colour parsing to GZLColorUtil. Each method acts only on type code 0 and
 * returns a neutral value (false, no-op or null) for any other code.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import com.zenlanex.smart.gzlminiapp.core.api.utils.AbsMiniAppUtilService;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil;

import java.util.List;
import java.util.Map;

public class MiniAppUtilServiceImpl extends AbsMiniAppUtilService {

    @Override
    public boolean getMiniAppControlStatus(int ctrlType) {
        // Control type 0 is the only one handled, and it reports whether IDE debugging is active;
        // every other type returns false.
        if (ctrlType == 0) {
            return GZLDebugUtil.isIDEDebug;
        }
        return false;
    }

    @Override
    public void trackMiniAppEventByType(String mappId, String extraId, int trackType, Map<String, Object> extraInfo) {
        // Only track type 0 is handled; other track types are silently ignored.
        if (trackType == 0) {
            MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(mappId, extraId);
            // If the app is not found or extraInfo is absent, the event is still reported, with
            // null info or a null URL.
            MiniAppInfo miniAppInfo = null;
            if (miniApp != null) {
                miniAppInfo = miniApp.getMiniAppInfo();
            }
            String reqUrl = null;
            if (extraInfo != null) {
                // The "domain" entry is cast directly to String, so it must hold a string or be
                // absent.
                reqUrl = (String) extraInfo.get("domain");
            }
            TrackUtil.eventNetworkApiPathIllegal(miniAppInfo, reqUrl);
        }
    }

    @Override
    public List<String> getMiniAppDomainOrApiWhiteList(String mappId, String extraId, int type) {
        if (type == 0) {
            MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(mappId, extraId);
            // Each link of the app, info and auth-control chain is null-checked, and a gap at any
            // link falls through to null.
            if (miniApp != null && miniApp.getMiniAppInfo() != null && miniApp.getMiniAppInfo().getAuthControlVO() != null) {
                return miniApp.getMiniAppInfo().getAuthControlVO().getLegalWebviewDomainNameList();
            }
        }
        // Null, not an empty list, means that no whitelist is available, whether the type is
        // unknown or the app or its auth data is missing.
        return null;
    }


    @Override
    public String getGZLColorHexString(String gzlColor) {
        // Passes an empty mini-app id for colours that are not tied to any app.
        return GZLColorUtil.parseColor("", gzlColor);
    }

    @Override
    public String getGZLColorHexString(String mappid, String gzlColor) {
        return GZLColorUtil.parseColor(mappid, gzlColor);
    }

}
