package com.calverex.smart.activator.home.entrance.devicelist.interfaces;

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;

/**
 * Taps on the pairing home page's category lists: a first-level category on the left, a product on
 * the right (with how to look up its details: capability type and value).
 */
public interface IHandClickCallBack {
    void leftClick(int position);

    void rightClick(CategoryLevelThirdBean bean, int bizType, String bizValue);
}
