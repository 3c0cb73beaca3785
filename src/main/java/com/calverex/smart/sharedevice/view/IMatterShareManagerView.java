package com.calverex.smart.sharedevice.view;

import com.calverex.smart.sdk.bean.OperationalFabricInfo;

import java.util.List;

/**
 * The Matter apps (fabrics) a device is shared with.
 */
public interface IMatterShareManagerView {

    void showToastView(String tip);

    void stopRefresh();

    void resetListView(List<OperationalFabricInfo> fabricInfoList);

    void removeItem(int position);
}
