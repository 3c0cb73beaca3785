package com.calverex.smart.sharedevice.view;

import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;

import java.util.List;

/**
 * The accounts a device is shared with, on the share manager's first tab.
 */
public interface IMemberShareManagerView {

    void showTopTipView(boolean isCameraDevice);

    void showToastView(String tip);

    void stopRefresh();

    void resetListView(List<SharedUserInfoExtBean> personBeanList);

    void notifyItem(int position);

    void removeItem(int position);

    void reloadData();

    void finishActivity();
}
