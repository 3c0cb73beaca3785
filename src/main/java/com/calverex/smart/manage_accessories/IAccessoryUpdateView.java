package com.calverex.smart.manage_accessories;

import com.calverex.smart.device.accessories.bean.AccessoryBean;

import java.util.List;

/**
 * The accessories page as its presenter drives it.
 */
public interface IAccessoryUpdateView {
    void update(List<AccessoryBean> list);

    void showEmptyView(boolean show);

    void finishActivity();
}
