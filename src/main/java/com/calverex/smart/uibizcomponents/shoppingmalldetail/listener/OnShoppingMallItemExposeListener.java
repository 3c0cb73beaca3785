package com.calverex.smart.uibizcomponents.shoppingmalldetail.listener;

import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean;

/**
 * Hears that a goods item of the mall card was shown (once until the list is reloaded).
 */
public interface OnShoppingMallItemExposeListener {
    void onItemExpose(int position, MallDetailDataBean bean);
}
