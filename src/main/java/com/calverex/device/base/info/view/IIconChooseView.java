/*
 * A view that is handed the icon grid to choose from.
 */
package com.calverex.device.base.info.view;

import com.calverex.device.base.info.bean.ChooseIconGridData;

import java.util.ArrayList;

public interface IIconChooseView {
    void updateIconListView(ArrayList<ChooseIconGridData> list);
}
