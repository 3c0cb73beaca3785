package com.calverex.smart.ipc.messagecenter.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.ArrayList;

/** The cloud calls of a camera's alarm messages: their days, classes, AI tags, pages and deletion. */
public class CameraMessageBusiness extends Business {
    private static final String API_DAYS_BY_MONTH = "thing.m.ipc.msg.days.by.month";
    private static final String API_CLASSIFY = "thing.m.ipc.msg.classify";
    private static final String API_AI_TAGS = "thing.m.ipc.msg.ai.tags";
    private static final String API_MSG_LIST = "thing.m.ipc.msg.list";
    private static final String API_MSG_DELETE = "thing.m.ipc.msg.delete";

    /** json: {msgSrcId, timeZone, month "yyyy-M"}; answers the days ("dd") of the month that have messages. */
    public void queryAlarmDetectionDaysByMonth(String json, Business.ResultListener<JSONArray> listener) {
        ApiParams params = new ApiParams(API_DAYS_BY_MONTH, "1.0");
        params.setPostData(JSON.parseObject(json));
        asyncRequest(params, JSONArray.class, listener);
    }

    public void queryAlarmDetectionClassify(String devId, Business.ResultListener<ArrayList<CameraMessageClassifyBean>> listener) {
        ApiParams params = new ApiParams(API_CLASSIFY, "1.0");
        params.putPostData("msgSrcId", devId);
        asyncArrayList(params, CameraMessageClassifyBean.class, listener);
    }

    public void queryAITags(String devId, Business.ResultListener<ArrayList<AITagBean>> listener) {
        ApiParams params = new ApiParams(API_AI_TAGS, "1.0");
        params.putPostData("msgSrcId", devId);
        asyncArrayList(params, AITagBean.class, listener);
    }

    /** json: {msgSrcId, startTime, endTime (s), msgType, limit, offset, msgCodes?, aiCodes?}; answers {datas: [...]}. */
    public void getAlarmDetectionMessageList(String json, Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_MSG_LIST, "1.0");
        params.setPostData(JSON.parseObject(json));
        asyncRequest(params, listener);
    }

    /** ids: the messages' ids joined by commas. */
    public void deleteAlarmDetectionMessageList(String ids, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_MSG_DELETE, "1.0");
        params.putPostData("ids", ids);
        asyncRequestBoolean(params, listener);
    }
}
