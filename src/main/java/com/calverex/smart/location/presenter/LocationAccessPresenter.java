/*
 * Builds the two-choice location access list and reads which choice is stored for a device.
 * updateListView makes a "not allowed" entry with switch mode 0 and an "allowed" entry with mode
 * 1, takes their titles from string resources, and hands the list to the view. getSelectedMode
 * reads a per-device preference and maps it to 1, 0 or -1. updateListView needs the view, which
 * only the two-argument constructor sets.
 */
package com.calverex.smart.location.presenter;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.location.ui.ILocationAccessView;
import com.calverex.smart.location.ui.R;
import com.calverex.stencil.bean.MenuBean;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.ArrayList;

public class LocationAccessPresenter extends BasePresenter {

    private static final String TAG = "LocationAccessPresenter";
    private ILocationAccessView mView;
    private Context mCxt;

    public LocationAccessPresenter(Context context, final ILocationAccessView view) {
        this(context);
        mView = view;
    }

    public LocationAccessPresenter(Context context) {
        super(context);
        mCxt = context;
    }


    public void updateListView() {
        mView.updateView(getSettingsModeList());
    }

    private ArrayList<MenuBean> getSettingsModeList() {
        ArrayList<MenuBean> grantModeList = new ArrayList<>();
        MenuBean allowedCheckBoxBean = getCheckBoxBean(mCxt.getString(R.string.thing_location_auth_apply_allowed), "location_access_allowed", 1);
        MenuBean notAllowedCheckBoxBean = getCheckBoxBean(mCxt.getString(R.string.thing_location_auth_apply_not_allowed), "location_access_not_allowed", 0);
        // The not-allowed entry goes in first, so each entry's list index (0, then 1) equals its
        // switch mode.
        grantModeList.add(notAllowedCheckBoxBean);
        grantModeList.add(allowedCheckBoxBean);
        return grantModeList;
    }

    private MenuBean getCheckBoxBean(String title, String tag, int mode) {
        MenuBean checkBoxMenu = new MenuBean();
        checkBoxMenu.setTitle(title);
        checkBoxMenu.setTag(tag);
        checkBoxMenu.setSwitchMode(mode);
        return checkBoxMenu;
    }

    public int getSelectedMode(String devId) {
        // The key is the fixed prefix plus the device id, so device "abc" reads
        // "location-dimensionKey-abc".
        String dimensionKey = "location-dimensionKey-".concat(devId);
        String result = PreferencesUtil.getString(dimensionKey);
        if (!result.isEmpty()) {
            // Only the exact string "true" gives 1, and any other non-empty value, such as "TRUE"
            // or "false", gives 0.
            return "true".equals(result) ? 1 : 0;
        } else {
            L.e(TAG, String.format("dimensionKey: %s is empty. unbelievable, it should be given value when require precise location.", dimensionKey));
            // -1 means nothing is stored for this device, as distinct from either choice.
            return -1;
        }
    }


}
