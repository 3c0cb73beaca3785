package com.calverex.smart.upgrade.service;

import com.calverex.smart.upgrade.bean.UpdateBean;

/**
 * Told when a new app version is found, with the tip to show for it.
 */
public interface IUpdateTipListener {

    void onTipChange(boolean hasNewVersion, UpdateBean updateBean, String tipContent);
}
