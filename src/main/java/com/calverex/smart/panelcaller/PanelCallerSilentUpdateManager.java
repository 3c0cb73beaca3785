/*
 * Refreshes a product's panel resources in the background, without user interaction. silentUpdate
 * fetches the product bean by product id through the model. When the bean has UI info, it requests
 * an i18n preload and then a JS bundle preload, each through the panel reload service found in the
 * micro-service manager. Failures are ignored or only logged, and onDestroy releases the model.
 */
package com.calverex.smart.panelcaller;

import android.os.Bundle;
import android.util.Pair;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panelapi.AbsPanelReloadService;
import com.calverex.smart.panelapi.IPanelReloadService;
import com.calverex.smart.panelapi.callback.IOnPanelLoadCallback;
import com.calverex.smart.panelcaller.api.AbsPanelSilentUpdateService;
import com.calverex.smart.panelcaller.api.IPanelSilentUpdateService;
import com.calverex.smart.panelcaller.model.PanelCallerSilentUpdateModel;
import com.calverex.smart.panelcaller.utils.ConfigUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.UiInfo;

public class PanelCallerSilentUpdateManager extends AbsPanelSilentUpdateService implements IPanelSilentUpdateService {
    public static final String TAG = "PanelCallerSilentUpdateManager";
    private PanelCallerSilentUpdateModel mSilentUpdateModel;
    private static final String KEY_CURRENT_UIINFO = "KEY_CURRENT_UIINFO";
    private static final String KEY_CURRENT_UI_VERSION = "KEY_CURRENT_UI_VERSION";
    private static final String KEY_CURRENT_I18N = "KEY_CURRENT_I18N";

    public PanelCallerSilentUpdateManager() {
        mSilentUpdateModel = new PanelCallerSilentUpdateModel(MicroContext.getApplication());
    }

    @Override
    public void silentUpdate(String pid) {
        // A failed product fetch is ignored, and a null bean or one without UI info stops the
        // update before any preload.
        mSilentUpdateModel.getProductBean(pid, new IThingResultCallback<ProductBean>() {
            @Override
            public void onSuccess(ProductBean productBean) {
                if (productBean == null) {
                    return;
                }
                UiInfo uiInfo = productBean.getUiInfo();
                if (uiInfo == null) {
                    return;
                }
                // The pair holds the UI id first and its version second; the UI id is used to
                // label the download result in the log.
                Pair<String, String> uiInfos = ConfigUtil.getUiInfos(uiInfo);
                String uiId = uiInfos.first;
                String uiVersion = uiInfos.second;
                // The i18n request is issued first, but neither request waits for the other.
                updateI18n(productBean.getId(), productBean.getProductVer(), productBean.getI18nTime());
                downloadJsBundle(uiId, uiVersion, uiInfo);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    private void updateCurrntUiInfo(String uiid, UiInfo uiInfo) {
    }

    @Override
    public void updateI18n(String pid, String pidVer, long i18nTime) {
        // Looked up by the abstract class name, and nothing happens when no reload service is
        // registered. The null callback means the i18n outcome is never reported.
        IPanelReloadService iPanelReloadService = (IPanelReloadService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelReloadService.class.getName());
        if (iPanelReloadService == null) {
            return;
        }
        iPanelReloadService.preloadi18N(pid, pidVer, i18nTime, null);
    }

    @Override
    public void downloadJsBundle(String uiId, String uiVersion, UiInfo uiInfo) {
        IPanelReloadService iPanelReloadService = (IPanelReloadService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelReloadService.class.getName());
        if (iPanelReloadService == null) {
            return;
        }

        // Progress is ignored; success and failure are only logged with the UI id.
        iPanelReloadService.preloadPanel(uiInfo, new IOnPanelLoadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(Bundle bundle) {
                RNLog.i(TAG, uiId + " JS download success");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                RNLog.e(TAG, "error: uiId=" + uiId + " JS download fail : " + errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the model after the base teardown.
        super.onDestroy();
        RNLog.i(TAG, "onDestroy");
        if (mSilentUpdateModel != null) {
            mSilentUpdateModel.onDestroy();
        }
    }
}
