package com.calverex.smart.uibizcomponents.shoppingmalldetail.listener;

import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean;

/**
 * Hears a tap on a goods item of the mall card.
 */
public interface OnShoppingMallItemClickListener {
    void onItemClick(int position, MallDetailDataBean bean);
}
