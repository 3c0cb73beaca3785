/*
 * Keeps the message center's state between cloud calls: the listed day's messages, the beans
 * marked for deletion, each month's days that have messages, the classes and the AI tags. Each
 * query goes through CameraMessageBusiness. Its answer updates the matching cache first and then
 * posts a code to the handler, so the getters already hold the new data when the code arrives.
 * Paging goes by offset: queryOtherDayMessageList asks from 0 and replaces the list, while
 * queryCameraMessageList asks from the list's size and appends, but only while the last page was
 * full. Deletion sends the marked beans' ids and drops those beans from both lists once the cloud
 * confirms.
 */
package com.calverex.smart.ipc.messagecenter.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.TimeZoneUtils;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.ipc.messagecenter.business.CameraMessageBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A camera's alarm messages from the cloud, a day at a time in pages of {@link #PAGE_SIZE}. Results go to the
 * presenter's handler: 2081 a page (arg1 0 on success), 2085 a deletion, 8000/8001 the days of a month,
 * 8100 the classes, 8110 the AI tags (obj: whether to show them).
 */
public class CameraMessageCenterModel extends BaseModel implements ICameraMessageCenterModel {
    public static final int MSG_LIST = 2081;
    public static final int MSG_DELETE = 2085;
    public static final int MSG_CALENDAR = 8000;
    public static final int MSG_CALENDAR_FAIL = 8001;
    public static final int MSG_CLASSIFY = 8100;
    public static final int MSG_AI_TAGS = 8110;
    /**
     * Example: a day of 40 messages takes a third, empty request before paging stops; pages of 20,
     * 20 and 7 stop after the third.
     */
    static final int PAGE_SIZE = 20;
    /** The cloud's kind of alarm messages. */
    private static final int ALARM_MESSAGE = 1;

    private final String devId;
    private final CameraMessageBusiness business = new CameraMessageBusiness();
    private SelectModeEnum selectMode = SelectModeEnum.UN_EDIT;
    /**
     * getCameraMessageList returns this very list, so callers see later pages and deletions in it.
     */
    private final List<CameraMessageBean> messages = new ArrayList<>();
    private final List<CameraMessageBean> waitingDelete = new ArrayList<>();
    /**
     * Keyed by the year followed by a two-digit month, e.g. month 3 gives the year then "03" and
     * month 11 the year then "11"; the values are the cloud's day strings.
     */
    private final Map<String, List<String>> dateMap = new HashMap<>();
    private final List<CameraMessageClassifyBean> classifies = new ArrayList<>();
    private final List<AITagBean> aiTags = new ArrayList<>();
    /** The last page was full, so the day may have more. */
    private boolean hasMore;

    public CameraMessageCenterModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.devId = devId;
    }

    @Override
    public void setSelectMode(SelectModeEnum mode) {
        selectMode = mode;
    }

    @Override
    public SelectModeEnum getSelectMode() {
        return selectMode;
    }

    @Override
    public void queryCameraMessageClassify(String devId) {
        // This query uses the devId argument, not the field that the other queries use.
        business.queryAlarmDetectionClassify(devId, new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {
            // A failure keeps the previous classes and posts no code.
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CameraMessageClassifyBean> result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CameraMessageClassifyBean> result, String apiName) {
                // The classes are replaced, not merged, so classes dropped by the cloud disappear.
                classifies.clear();
                classifies.addAll(result);
                sendMessage(MessageUtil.getMessage(MSG_CLASSIFY, 0));
            }
        });
    }

    @Override
    public void queryAITags(String devId, boolean needShow) {
        business.queryAITags(devId, new Business.ResultListener<ArrayList<AITagBean>>() {
            // A failure keeps the previous tags and posts no code.
            @Override
            public void onFailure(BusinessResponse response, ArrayList<AITagBean> result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<AITagBean> result, String apiName) {
                aiTags.clear();
                aiTags.addAll(result);
                sendMessage(MessageUtil.getMessage(MSG_AI_TAGS, needShow));
            }
        });
    }

    @Override
    public void queryDatesByMonth(int year, int month) {
        JSONObject params = new JSONObject();
        params.put("msgSrcId", devId);
        params.put("timeZone", TimeZoneUtils.getTimezoneGCMById(CameraTimeUtil.getTimeZone(devId).getID()));
        // The month is sent unpadded, e.g. 3 gives the year then "-3", matching the "yyyy-M" form.
        params.put("month", year + "-" + month);
        // The cache key pads the month so that every month's key has the same length.
        String key = year + (month < 10 ? "0" : "") + month;
        business.queryAlarmDetectionDaysByMonth(params.toJSONString(), new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse response, JSONArray result, String apiName) {
                // The month's cached days are left as they were.
                sendMessage(MessageUtil.getMessage(MSG_CALENDAR_FAIL, 1));
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONArray result, String apiName) {
                // A month already cached is overwritten by the newer answer.
                dateMap.put(key, result.toJavaList(String.class));
                sendMessage(MessageUtil.getMessage(MSG_CALENDAR, 0));
            }
        });
    }

    @Override
    public Map<String, List<String>> getCacheDateMap() {
        return dateMap;
    }

    @Override
    public boolean queryCameraMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags) {
        // No request is made while the last page was short or none has loaded yet; the caller
        // learns this from the false.
        if (!hasMore) {
            return false;
        }
        // The offset is the number of messages already held, so the next page starts right after
        // them; e.g. 40 held asks for 40 to 59.
        queryPage(startTime, endTime, msgCodes, aiTags, messages.size());
        return true;
    }

    @Override
    public void queryOtherDayMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags) {
        // Offset 0 makes the answer replace the list and drop every mark.
        queryPage(startTime, endTime, msgCodes, aiTags, 0);
    }

    private void queryPage(int startTime, int endTime, String[] msgCodes, String[] aiCodes, int offset) {
        JSONObject params = new JSONObject();
        params.put("msgSrcId", devId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("msgType", ALARM_MESSAGE);
        params.put("limit", PAGE_SIZE);
        params.put("offset", offset);
        // Empty filters are left out of the request rather than sent as empty arrays.
        if (msgCodes != null && msgCodes.length > 0) {
            params.put("msgCodes", msgCodes);
        }
        if (aiCodes != null && aiCodes.length > 0) {
            params.put("aiCodes", aiCodes);
        }
        business.getAlarmDetectionMessageList(params.toJSONString(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                sendMessage(MessageUtil.getMessage(MSG_LIST, 1));
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                List<CameraMessageBean> page = JSONArray.parseArray(result.getString("datas"), CameraMessageBean.class);
                // A null parse counts as an empty page, which also sets hasMore false.
                if (page == null) {
                    page = new ArrayList<>();
                }
                // A first page replaces the list and drops every mark; later pages append.
                if (offset == 0) {
                    messages.clear();
                    waitingDelete.clear();
                }
                messages.addAll(page);
                // e.g. a page of 20 keeps paging open, while a page of 7 ends the day.
                hasMore = page.size() >= PAGE_SIZE;
                sendMessage(MessageUtil.getMessage(MSG_LIST, 0));
            }
        });
    }

    @Override
    public void switchDeleteMessageToList(CameraMessageBean messageBean) {
        // Toggles the mark: a first call marks the bean and adds it, a second unmarks and removes
        // it, so the flag and the list stay in step.
        messageBean.setDelete(!messageBean.isDelete());
        if (messageBean.isDelete()) {
            waitingDelete.add(messageBean);
        } else {
            waitingDelete.remove(messageBean);
        }
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return messages;
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return waitingDelete.size();
    }

    @Override
    public void addAllDeleteMessageList() {
        // Cleared first so beans already marked are not added twice.
        waitingDelete.clear();
        for (CameraMessageBean bean : messages) {
            bean.setDelete(true);
            waitingDelete.add(bean);
        }
    }

    @Override
    public void clearDeleteMessageList() {
        for (CameraMessageBean bean : messages) {
            bean.setDelete(false);
        }
        waitingDelete.clear();
    }

    @Override
    public void deleteChooseMessages() {
        // A copy taken at send time, so beans marked or unmarked while the request is out do not
        // change what a success removes.
        List<CameraMessageBean> chosen = new ArrayList<>(waitingDelete);
        List<String> ids = new ArrayList<>();
        for (CameraMessageBean bean : chosen) {
            ids.add(bean.getId());
        }
        business.deleteAlarmDetectionMessageList(TextUtils.join(",", ids), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // On failure the marks stay, so the same selection can be sent again.
                sendMessage(MessageUtil.getMessage(MSG_DELETE, 1));
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // removeAll matches by identity, since the bean has no equals, which is why the
                // copied beans themselves are used.
                messages.removeAll(chosen);
                waitingDelete.removeAll(chosen);
                sendMessage(MessageUtil.getMessage(MSG_DELETE, 0));
            }
        });
    }

    /** Opens the camera's recordings at the message's time. */
    @Override
    public void showMessageDetails(CameraMessageBean messageBean) {
        // The seconds are narrowed to int for the router.
        UrlRouterUtils.gotoCameraPlaybackActivity(mContext, devId, (int) messageBean.getTime(), true);
    }

    @Override
    public boolean isInitCamera() {
        // True once a device bean exists for devId.
        return DeviceInfoUtils.getDeviceBean(devId) != null;
    }

    /** Without an SD card dp the camera keeps no recordings to see more in. */
    @Override
    public boolean disableClickSeeMore() {
        return !supports("sd_status");
    }

    @Override
    public boolean getSupportOSDByDevice() {
        return supports("basic_osd");
    }

    /**
     * A helper is created and destroyed on each call, so none outlives the check.
     */
    private boolean supports(String dpCode) {
        IThingIPCDpHelper helper = ThingIPCSdk.createIPCDpHelper(devId);
        boolean support = helper.querySupportByDPCode(dpCode);
        helper.onDestroy();
        return support;
    }

    @Override
    public List<AITagBean> getMessageAiTags() {
        // Returns the live cache, which the next answer refills in place.
        return aiTags;
    }

    @Override
    public List<CameraMessageClassifyBean> getCameraMessageClassify() {
        // Returns the live cache, which the next answer refills in place.
        return classifies;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
