/*
 * Decides whether a product's i18n file must be downloaded and, if so, starts an I18nUpdateModel
 * download and reports the outcome to the caller's listener. needUpdateI18n looks at the local
 * file, whether it holds the current app language, and a per-language flag kept in secure
 * preferences. After a successful download, load sets that flag to true when the new file lacks
 * the language, so later checks for the same product, timestamp and language skip downloading.
 * destroy releases the model from the latest load.
 */
package com.calverex.smart.panel.download;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panel.utils.RNPanelUtils;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.stencil.utils.ThingRCTFileUtil;

public class I18NLoadManager {

    /**
     * Holds only the model from the most recent load that needed a download, so destroy can end
     * just that request.
     */
    private I18nUpdateModel mI18nUpdateModel;

    /**
     * Changed only through setLoaded; this class never sets it itself.
     */
    private boolean isLoaded; // 是否成功加载

    /**
     * Prefix of the preference key; it must be the same in getLangExistStatus and
     * setLangExistStatus or the flag is never found.
     */
    private static final String I18N_DOWNLOADED_ONCE = "i18n_downloaded_";

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void load(String pid, String pidVer, long i18nTimestamp, I18nUpdateModel.I18nUpdateListener updateListener) {
        // 调试场景下，时间戳置为0
        long finalI18nTimestamp = RNPanelUtils.isI18NDebug() ? 0 : i18nTimestamp;
        // When no download is needed the caller is told success at once, with the existing file
        // left as it is.
        if (needUpdateI18n(pid, pidVer, finalI18nTimestamp)) {
            mI18nUpdateModel = updateI18n(pid, pidVer, finalI18nTimestamp);
            mI18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                @Override
                public void onSuccess() {

                    boolean isLangExist = existI18nRegions(pid, pidVer, finalI18nTimestamp);
                    // Stores the inverse: true means the fresh file lacks the app language. For
                    // example, a file with only "en" while the app runs in "fr" stores true, and
                    // needUpdateI18n then returns false.
                    setLangExistStatus(pid, pidVer, finalI18nTimestamp, !isLangExist);
                    if (updateListener != null) {
                        updateListener.onSuccess();
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    if (updateListener != null) {
                        // The caller always gets code "10001", with the model's code folded into
                        // the message, e.g. error "timeout" and code "500" become "timeout(500)".
                        updateListener.onFailure("10001", error + "(" + code + ")");
                    }
                }
            });
        } else if (updateListener != null) {
            updateListener.onSuccess();
        }
    }

    public void destroy() {
        if (mI18nUpdateModel != null) {
            mI18nUpdateModel.onDestroy();
        }
    }

    /**
     * Starts the server request before returning, so the caller attaches the listener to an
     * already running request.
     */
    public static I18nUpdateModel updateI18n(String pid, String productVer, long i18nTimestamp) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(pid, productVer, i18nTimestamp);
        return i18nUpdateModel;
    }

    /**
     * Outcomes: empty pid gives false; debug mode gives true; a timestamp of 0 or less gives
     * false; no local file gives true; a file holding the language gives false; a file lacking it
     * gives true unless the stored flag is true.
     */
    public boolean needUpdateI18n(String pid, String productVer, long i18nTimestamp) {
        if (TextUtils.isEmpty(pid)) {
            RNLog.e("I18NLoadManager", "-- ProductId is Null!! : " + pid);
            return false;
        }
        if (RNPanelUtils.isI18NDebug()) {
            return true;
        } else {
            if (i18nTimestamp > 0) {
                boolean isI18nExists = ThingRCTFileUtil.isI18nExists(pid, productVer, i18nTimestamp);
                if (isI18nExists) {
                    boolean isExists = existI18nRegions(pid, productVer, i18nTimestamp);
                    if (!isExists) {
                        // A true flag means a download for this product, timestamp and language
                        // already came back without the language, so downloading again would not
                        // help.
                        boolean status = getLangExistStatus(pid, productVer, i18nTimestamp);
                        if (!status) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    public static boolean existI18nRegions(String pid, String productVer, long i18nTimestamp) {
        String filePath = ThingRCTFileUtil.getI18nFileName(pid, productVer, i18nTimestamp);
        // The language comes from the application context, so a change of app language checks a
        // different key in the same file.
        String language = ThingUtil.getLang(MicroContext.getApplication());
        return FileUtil.isLangJsonRegionExists(filePath, language);
    }

    private static boolean getLangExistStatus(String pid, String productVer, long i18nTimestamp) {
        String realProductKey = ThingRCTFileUtil.getProductKey(pid, productVer);
        // The key hashes prefix, product key and timestamp, then appends the plain language code,
        // giving each language its own flag per product and timestamp.
        String key = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + realProductKey + i18nTimestamp);
        key += ThingUtil.getLang(MicroContext.getApplication());
        return ThingSecurityPreferenceGlobalUtil.getBoolean(key);
    }

    public static void setLangExistStatus(String pid, String productVer, long i18nTimestamp, boolean status) {
        String realProductKey = ThingRCTFileUtil.getProductKey(pid, productVer);
        // Built exactly as in getLangExistStatus; any change here must be mirrored there.
        String key = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + realProductKey + i18nTimestamp);
        key += ThingUtil.getLang(MicroContext.getApplication());
        ThingSecurityPreferenceGlobalUtil.set(key, status);
    }
}
