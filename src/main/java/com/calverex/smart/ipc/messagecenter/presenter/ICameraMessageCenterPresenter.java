/*
 * Declares what the camera message center's list page asks of its presenter: picking a category, a
 * calendar month, a day and AI tags to choose which messages are queried, and a select mode that
 * gathers messages for a batch delete.
 */
package com.calverex.smart.ipc.messagecenter.presenter;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.ipc.messagecenter.model.ICameraMessageCenterModel;

import java.util.List;
import java.util.Map;

public interface ICameraMessageCenterPresenter {
    void setSelectClassify(CameraMessageClassifyBean classifyBean);

    void queryCalendarData(int year, int month);

    void queryAITags(String devId);

    void setSelectAiTags(String[] tags);

    void queryMessageListBySelectedDate(boolean needShowLoading);

    /**
     * This map has the same shape as the one the view's updateCalendarData takes.
     */
    Map<String, List<String>> getCacheDateMap();

    void queryMessageDataList(String selectDay, boolean needShowLoading);

    void queryMessageDataList();

    void queryMoreMessageDataList();

    void switchDeleteMessageToList(CameraMessageBean messageBean);

    List<CameraMessageBean> getCameraMessageList();

    int getWaitingDeleteMessageCount();

    void showMessageDetails(CameraMessageBean messageBean);

    void setSelectMode(ICameraMessageCenterModel.SelectModeEnum mode);

    ICameraMessageCenterModel.SelectModeEnum getSelectMode();

    void deleteChooseMessages();

    /**
     * The last four queries answer from the current camera device's settings.
     */
    boolean checkCameraInit();

    boolean disableClickSeeMore();

    boolean getSupportOSDByDevice();

    int[] getDeviceCustomResolution();

    void onDestroy();
}
