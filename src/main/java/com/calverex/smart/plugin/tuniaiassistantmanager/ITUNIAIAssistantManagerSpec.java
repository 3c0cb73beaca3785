/*
 * Ties the assistant's history rows and messages together by two ids. One is a request id, which
 * comes from getAIAssistantRequestId or SendRes. The other is a row's primaryId, which comes from
 * SendRes or InsertInfoRes and is taken by UpdateInfo, DeleteReq and SingleReq and used as a
 * paging cursor by the history reads. Every method but onAIAssistantChange reports through a
 * success callback, typed when it carries data, and an untyped fail callback.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.CloseDbSourceReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DeleteReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.GroupHistoryReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.GroupHistoryRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.InsertInfo;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.InsertInfoRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.ReceiveBean;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SendReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SendRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SingleReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SingleRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SpeechDisplayType;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.UpdateInfo;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.WebSocketRequestInfo;

/**
 * The calls the TUNIAIAssistantManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIAIAssistantManagerSpec {
    /**
     * To page back, pass the oldest primaryId of the current page as the next primaryId. For
     * example, after rows 120 to 101, asking with 101 gives rows before 101, at most size of them.
     */
    void getAIAssistantHistory(HistoryReq req, ITUNIChannelCallback<ThingPluginResult<HistoryRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * One row's id removes every row of that row's request, so a whole exchange goes at once.
     */
    void deleteAIAssistant(DeleteReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getAIAssistantGroupHistory(GroupHistoryReq req, ITUNIChannelCallback<ThingPluginResult<GroupHistoryRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Reuse the returned requestId in the next SendReq to keep messages in one request; the
     * returned primaryId can then feed UpdateInfo or SingleReq.
     */
    void sendAIAssistant(SendReq req, ITUNIChannelCallback<ThingPluginResult<SendRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void createAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The id is a String like SendReq.requestId, so it can be set there before the first send.
     */
    void getAIAssistantRequestId(ITUNIChannelCallback<ThingPluginResult<WebSocketRequestInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The returned primaryId is what update, single read and delete take.
     */
    void insertAIAssistantInfo(InsertInfo req, ITUNIChannelCallback<ThingPluginResult<InsertInfoRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * UpdateInfo.primaryId is a primitive long, so an unset one arrives as 0, not null.
     */
    void updateAIAssistantInfo(UpdateInfo req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getSpeechDisplayType(ITUNIChannelCallback<ThingPluginResult<SpeechDisplayType>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void disableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void enableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * CloseDbSourceReq with an empty homeId targets the current home.
     */
    void deleteAIAssistantDbSource(CloseDbSourceReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getSingleAIAssistant(SingleReq req, ITUNIChannelCallback<ThingPluginResult<SingleRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void isSupportOldSpeech(ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The only method with no callbacks; the message arrives as the JSON string in
     * ReceiveBean.data.
     */
    void onAIAssistantChange(ReceiveBean body);
}
