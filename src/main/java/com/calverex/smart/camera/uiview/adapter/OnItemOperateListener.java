package com.calverex.smart.camera.uiview.adapter;

import com.calverex.smart.camera.uiview.bean.ThirdControlBean;

/**
 * What a camera settings list reports from its rows: a click, a switch, a choice, a slider move,
 * a third-party control tapped.
 */
public interface OnItemOperateListener {

    void onClick(String id);

    void onSwitched(String id, boolean isOpen);

    void onChecked(String id, boolean isChecked);

    void onProgressChanged(String id, int progress);

    void onThirdSupportClick(String uuid);

    void onThirdSupportClick(ThirdControlBean thirdControlBean);
}
