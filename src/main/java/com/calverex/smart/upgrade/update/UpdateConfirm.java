/*
 * Decides from the update bean's upgrade level whether to go on to the download dialog, then shows
 * that dialog only if UpdateUtil allows it.
 */
package com.calverex.smart.upgrade.update;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.upgrade.UpdateUtil;
import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.smart.upgrade.sqlite.model.UpdateDOWrapper;

public class UpdateConfirm {
    private final static String TAG = "UpdateConfirm";

    public static void updateConfirm(UpdateDOWrapper updateDOWrapper, Context context) {
        // The wrapper itself must be non-null; only its bean is checked.
        if (updateDOWrapper.getUpdateBean() == null) {
            L.i(TAG, "updateDOWrapper.getUpdateBean() == null");
            return;
        } else {
            // Level 0 with a URL stops here, while level 0 with an empty URL falls through to the
            // last branch and proceeds like any level above 1.
            if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 0 && !TextUtils.isEmpty(updateDOWrapper.getUpdateBean().getUrl())) {
                L.i(TAG, "upgrade = 0   url != empty");
                return;
            } else if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 1) {
                // Level 1 proceeds only when the stored flag update_new_version_not_cache is true.
                boolean isNewVersionNotCache = ThingSecurityPreferenceGlobalUtil.getBoolean("update_new_version_not_cache");
                if (!isNewVersionNotCache) {
                    L.i(TAG, "Version code equal");
                    return;
                } else {
                    L.i(TAG, "updateConfirm");
                }
            } else {
                L.i(TAG, "Harassment upgrade / forced upgrade");
            }
        }

        // Even after the level checks pass, nothing is shown unless ifShowDonwloadDialog returns
        // true.
        if (UpdateUtil.ifShowDonwloadDialog()) {
            UpdateUtil.showDonwloadDialog(context, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                @Override
                public void onSubmit(UpdateBean updatePackageModel) {
                    updatePackageModel.getUpgradeLevel();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
