/*
 * The page's side of the category list: the presenter hands it first-level names, codes and types
 * with two display flags, second-level grid items, the pairing guide, and the code and message of
 * a failed request.
 */
package com.calverex.smart.activator.home.entrance.devicelist.contract.view;

import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean;
import com.calverex.smart.activator.ui.kit.bean.GrideData;

import java.util.List;

/**
 * The pairing home page's category list, as DeviceTypePresenter fills it.
 */
public interface IDeviceTypeView {
    void showCategoryLevel1(List<String> nameList, List<String> codeList, List<Integer> typeList,
                            boolean isShowBackground, boolean isBigCard);

    void showCategoryLevel2(List<GrideData> gridDataList);

    void showGuideSecond(ThingGuideInfoBean thingGuideInfoBean);

    void getErrMsg(String errCode, String errMsg);
}
