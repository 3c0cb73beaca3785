package com.calverex.smart.uispec.list.view;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * A page that shows a delegate list and is handed new items.
 */
public interface IListView {
    void updateDataNotify(List<IUIItemBean> data);
}
