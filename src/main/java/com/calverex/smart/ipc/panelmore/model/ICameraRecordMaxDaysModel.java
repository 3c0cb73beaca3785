package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.android.device.bean.ValueSchemaBean;

/**
 * How many days a camera keeps its recordings (0: unlimited).
 */
public interface ICameraRecordMaxDaysModel extends IPanelMoreModel {

    boolean isSupportRecordMaxDays();

    int getRecordMaxDaysProgress();

    void setRecordMaxDaysProgress(int days);

    ValueSchemaBean getRecordMaxDaysConfig();

    void onDestroy();
}
