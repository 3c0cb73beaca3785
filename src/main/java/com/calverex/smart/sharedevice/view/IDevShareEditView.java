/*
 * What a presenter drives on the shared-accounts list page: toasts, refresh end, the top tip, list
 * reset, single-row change or removal, reload and closing.
 */
package com.calverex.smart.sharedevice.view;

import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;

import java.util.List;

/**
 * The list of accounts a device is shared with.
 */
public interface IDevShareEditView {

    void showToastView(String tip);

    void stopRefresh();

    void showTopTipView(boolean canShow);

    void resetListView(List<SharedUserInfoExtBean> personBeanList);

    void notifyItem(int pos);

    void removeItem(int position);

    void reloadData();

    void finishActivity();
}
