/*
 * Decides once, when it is built, whether the multi-view guide is visible, based on a boolean in
 * the IPC shared preferences. The close button hides the guide. Only when "do not show again" is
 * checked does it store true, so later constructions hide the guide at once. isShowGuide reads the
 * view's current visibility.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.view.View;
import android.widget.CheckBox;

import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * The multi-view guide: shown over the panel until it is closed; with "do not show again" checked
 * it stays hidden on the next visits.
 */
public class MultiGuideAssist {
    private final View guideView;

    public MultiGuideAssist(CameraMultiActivity multiActivity) {
        guideView = multiActivity.findViewById(R.id.guide_ll);
        // A layout without guide_ll leaves guideView null; isShowGuide then returns false.
        if (guideView == null) {
            return;
        }
        SharedPreferencesUtil sp = new SharedPreferencesUtil(multiActivity, SharedPreferencesUtil.SPU_IPC);
        if (sp.getBooleanValue(SharedPreferencesUtil.SPU_CAMERA_MULTI_GUIDE, false)) {
            guideView.setVisibility(View.GONE);
            return;
        }
        guideView.setVisibility(View.VISIBLE);
        CheckBox notAgain = guideView.findViewById(R.id.guide_ch_show);
        View close = guideView.findViewById(R.id.guide_tv_activator_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked box, or a missing one, hides the guide for this visit only, and it
                // shows again next time.
                if (notAgain != null && notAgain.isChecked()) {
                    sp.putBooleanValue(SharedPreferencesUtil.SPU_CAMERA_MULTI_GUIDE, true);
                }
                guideView.setVisibility(View.GONE);
            }
        });
    }

    public boolean isShowGuide() {
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }
}
