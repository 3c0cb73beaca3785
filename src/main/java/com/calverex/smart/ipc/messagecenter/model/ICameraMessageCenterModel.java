package com.calverex.smart.ipc.messagecenter.model;

import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

/** A camera's alarm messages: the listed day, its pages, the days that have messages, classes, AI tags, deletion. */
public interface ICameraMessageCenterModel {

    /** The list's mode; a positive state means messages are being marked for deletion. */
    enum SelectModeEnum {
        UN_EDIT(0), EDIT(1), SELECT_NONE(2), SELECT_ALL(3);

        private final int state;

        SelectModeEnum(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    void setSelectMode(SelectModeEnum mode);

    SelectModeEnum getSelectMode();

    void queryCameraMessageClassify(String devId);

    void queryAITags(String devId, boolean needShow);

    void queryDatesByMonth(int year, int month);

    Map<String, List<String>> getCacheDateMap();

    /** The next page of the day; false when no page is asked for (the day is listed whole). */
    boolean queryCameraMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags);

    /** The first page of a day, replacing the list. */
    void queryOtherDayMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags);

    void switchDeleteMessageToList(CameraMessageBean messageBean);

    List<CameraMessageBean> getCameraMessageList();

    int getWaitingDeleteMessageCount();

    void addAllDeleteMessageList();

    void clearDeleteMessageList();

    void deleteChooseMessages();

    void showMessageDetails(CameraMessageBean messageBean);

    boolean isInitCamera();

    boolean disableClickSeeMore();

    boolean getSupportOSDByDevice();

    List<AITagBean> getMessageAiTags();

    List<CameraMessageClassifyBean> getCameraMessageClassify();

    void onDestroy();
}
