/*
 * Declares what the message center's list page can show: a loading state, the calendar's dates,
 * the categories, the AI tags, the message list and a delete's result.
 */
package com.calverex.smart.ipc.messagecenter.view;

import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

public interface ICameraMessageCenterView {
    void showLoading();

    void hideLoading();

    /**
     * This map has the same shape as the presenter's getCacheDateMap.
     */
    void updateCalendarData(Map<String, List<String>> timeList);

    void updateClassifyData(List<CameraMessageClassifyBean> cameraMessageClassifyBeans);

    void updateAITags(List<AITagBean> aiTagBeans, boolean isNeedShow);

    void updateMessageList(List<CameraMessageBean> messageList);

    void deleteCallback(boolean success);
}
