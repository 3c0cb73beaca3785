/*
 * Connects the plugin container to the AI assistant's local history store, its shared message
 * service and the speech service. History queries, inserts, updates and sends run on the io thread
 * against AIDBManager and answer through the success or fail callback. sendAIAssistant sends
 * through AIServiceManager first and then records the outgoing message as a history row.
 * createAIAssistant must run before incoming messages reach the container: it registers a listener
 * that filters and reshapes messages and emits them through onAIAssistantChange, and
 * onContainerDestroy removes it. The speech calls look up AbsSpeechProtocolService on every call
 * and fail when no service is registered.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.CloseDbSourceReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DataData;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DeleteReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.GroupHistoryReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.GroupHistoryRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.GroupHistoryResItem;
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
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIDBManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIServiceManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.TextNlgQueueManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.EventUtils;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.speech.api.AbsSpeechProtocolService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TUNI插件实现
 */
public class TUNIAIAssistantManager extends ThingBaseUniPlugin implements ITUNIAIAssistantManagerSpec {

    /**
     * Assigned only in createAIAssistant; onContainerDestroy treats a non-null value as the sign
     * that a listener was registered on AIServiceManager and must be removed.
     */
    private AIServiceManager.OnMessageListener messageListener;
    /**
     * Built from the application context rather than the container's context, so the history store
     * is not tied to the container's lifetime.
     */
    private final AIDBManager dbManager;

    /**
     * Suffix for completion types: sendAIAssistant appends it to the uppercased request type (for
     * example "skill" becomes "SKILL_FINISH"), and the message listener matches "SKILL_FINISH" and
     * "CUSTOM_FINISH" against it.
     */
    private final static String _FINISH = "_FINISH";

    //记录每个requestId的完整文本是否已下发。已下发记录为true，未记录的默认为未下发。
    private final Map<String, Boolean> hasBackTotalMessageMap = new ConcurrentHashMap<>();


    /**
     * The database manager is set here; the message listener is attached later by
     * createAIAssistant.
     */
    public TUNIAIAssistantManager(TUNIContext context) {
        super(context);
        dbManager = AIDBManager.Companion.getInstance(context.getContext().getApplicationContext());
    }

    /**
     * Reads one page of history on the io thread and returns it as a JSON string in
     * HistoryRes.data, so the caller receives serialized text rather than structured items; any
     * exception is reported as a database error.
     */
    @Override
    public void getAIAssistantHistory(HistoryReq req, ITUNIChannelCallback<ThingPluginResult<HistoryRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "getAIAssistantHistory req.params=" + JSON.toJSONString(req));
        ThreadEnv.io().execute(() -> {
            try {
                // The whole request is passed to the query, so its paging fields are read there.
                List<Map<String, Object>> list = dbManager.getListPage(req);
                HistoryRes historyRes = new HistoryRes();
                historyRes.data = JSON.toJSONString(list);
                TUNIResultUtil.success(success, historyRes);
                L.i(Utils.TAG, "getAIAssistantHistory res.data =" + historyRes.data);
            } catch (Exception e) {
                L.e(Utils.TAG, "error: getAIAssistantHistory " + e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }
        });
    }

    /**
     * Deletes on the io thread by primaryId; the name of the database call indicates that both
     * text and skill records for that id go in one call.
     */
    @Override
    public void deleteAIAssistant(DeleteReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "deleteAIAssistant primaryId=" + req.primaryId);
        ThreadEnv.io().execute(() -> {
            try {
                dbManager.deleteTextAndSkill(req.primaryId);
                TUNIResultUtil.success(success);
            } catch (Exception e) {
                L.e(Utils.TAG, "error: deleteAIAssistant " + e.toString());
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }
        });
    }

    /**
     * Returns history grouped by requestId, with each group converted to an array of result items;
     * res.size counts groups, not rows. For example, groups of 3 rows and 1 row give size 2 and
     * list [[3 items], [1 item]].
     */
    @Override
    public void getAIAssistantGroupHistory(GroupHistoryReq req, ITUNIChannelCallback<ThingPluginResult<GroupHistoryRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupHistoryResItem[]> result = new ArrayList<>();
                    // The page size, starting primaryId, channels and sessions are all passed to
                    // the grouped query; this method only converts what comes back.
                    List<List<ThingAIHistory>> histories = dbManager.queryHistoryGroupByRequestId(req.size, req.primaryId, req.channels, req.sessions);

                    for (List<ThingAIHistory> itemList : histories) {
                        // Each array is sized to its group, and the query's order is kept both
                        // inside each group and across groups.
                        int s = itemList.size();
                        GroupHistoryResItem[] items = new GroupHistoryResItem[s];
                        for (int i = 0; i < s; i++) {
                            ThingAIHistory aiHistory = itemList.get(i);
                            GroupHistoryResItem item = Utils.convertResItem(aiHistory);
                            items[i] = item;
                        }
                        result.add(items);
                    }
                    GroupHistoryRes res = new GroupHistoryRes();
                    res.size = result.size();
                    res.list = result;

                    TUNIResultUtil.success(success, res);
                } catch (Exception e) {
                    L.e(Utils.TAG, "error: getAIAssistantGroupHistory " + e.toString());
                    TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
                }
            }
        });
    }


    /**
     * Sends a message and then stores it as a history row whose code records whether the send was
     * accepted; the row is written in either case.
     */
    @Override
    public void sendAIAssistant(SendReq req, ITUNIChannelCallback<ThingPluginResult<SendRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "sendAIAssistant");

        ThreadEnv.io().execute(() -> {

            // The id is fixed before the try block so the fail event in the catch reports the same
            // id the send used; an empty or missing id gets a newly created one.
            String requestId = TextUtils.isEmpty(req.requestId) ? Utils.createRequestId() : req.requestId;

            try {
                // Options must be a JSON object of string values; a parse failure drops into the
                // catch, so nothing is sent or stored.
                Map<String, String> optionsMap = JSON.parseObject(req.options, new TypeReference<Map<String, String>>() {
                });
                // A send the channel refuses is not reported through fail. The record is still written
                // with code -2001, and the caller sees the result only in sendRes.code.
                boolean send = AIServiceManager.getInstance().sendMessage(requestId, Utils.getCurrentHomeId(), req.type, req.block, optionsMap, req.session);

                // Only the boolean from sendMessage decides between "200" and "-2001"; the same
                // code goes into both the stored row and sendRes.code.
                String code = "200";
                String message = "success";
                if (!send) {
                    code = "-2001";
                    message = "send failed";
                }
                // The fixed locale keeps uppercasing independent of the device language, so for
                // example "text" always becomes "TEXT_FINISH"; an empty type stores null.
                String type = TextUtils.isEmpty(req.type) ? null : req.type.toUpperCase(Locale.CHINA) + _FINISH;
                DataData dataData = new DataData(type, req.block, null);
                // One timestamp is passed for both time arguments, so the two time fields of a new
                // row start equal.
                Long l = System.currentTimeMillis();

                // An explicit req.channel wins; otherwise the channel is read from the parsed
                // options.
                ThingAIHistory thingAIHistory = ThingAIHistory.Companion.createSendMessageObj(
                        code, message, requestId, Utils.getUserIdMD5(), Utils.getCurrentHomeId(),
                        JSON.toJSONString(dataData), l, l, type,
                        TextUtils.isEmpty(req.channel) ? Utils.getChannel(optionsMap) : req.channel,
                        req.options, req.session
                );


                // A null id leaves sendRes.primaryId at its default and the call still succeeds,
                // unlike insertAIAssistantInfo, which fails on a null id.
                Long primaryId = dbManager.insert(thingAIHistory);
                SendRes sendRes = new SendRes();
                sendRes.requestId = requestId;
                if (primaryId != null) {
                    sendRes.primaryId = primaryId;
                }
                sendRes.code = code;
                TUNIResultUtil.success(success, sendRes);

                // This event fires whenever the row is written, including when the send itself
                // returned code -2001.
                EventUtils.getInstance().eventSendAiassistantSuccess(Utils.getCurrentHomeId(), requestId);

                L.i(Utils.TAG, "sendAIAssistant code=" + code + ",message=" + message + " primaryId: " + sendRes.primaryId);
            } catch (Exception e) {
                // Reached on an options parse error, a database error or any other exception;
                // reported with the WS error code.
                L.e(Utils.TAG, "error:sendAIAssistant insert e=" + e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_WS_ERROR, "insert db error e=" + e);

                EventUtils.getInstance().eventSendAiassistantFail(Utils.getCurrentHomeId(), requestId);
            }
        });
    }

    /**
     * Installs the message listener, replacing any earlier one, then starts the connection, and
     * reports success at once without waiting for the connection to open.
     */
    @Override
    public void createAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "createAIAssistant");

        // Each message takes one of four paths: dropped when it belongs to another home; forwarded
        // as is when it is a SKILL or CUSTOM finish; forwarded as is once its requestId is marked;
        // otherwise replaced by a TEXT_START carrying the accumulated text, and its requestId is
        // then marked.
        messageListener = (myMessageData) -> {
            L.i(Utils.TAG, " messageListener = " + myMessageData);

            //WebSocket是全局通道，忽略非当前家庭的消息
            if (myMessageData.getHomeId() == null || !myMessageData.getHomeId().equals(Utils.getCurrentHomeId())) {
                // A null homeId counts as a mismatch, so such messages are only logged.
                L.w(Utils.TAG, "messageListener：current msg not in current home");
            } else if (myMessageData.getData() != null && (("SKILL" + _FINISH).equals(myMessageData.getData().getType()) || ("CUSTOM" + _FINISH).equals(myMessageData.getData().getType()))) {
                //SKILL/CUSTOM 结束消息直接下发
                ReceiveBean receiveBean = new ReceiveBean();
                receiveBean.data = JSON.toJSONString(myMessageData);
                onAIAssistantChange(receiveBean);
            } else if (hasBackTotalMessageMap.get(myMessageData.getRequestId()) == Boolean.TRUE) {
                ReceiveBean receiveBean = new ReceiveBean();
                receiveBean.data = JSON.toJSONString(myMessageData);
                onAIAssistantChange(receiveBean);
            } else {
                //该requestId首次下发时，先下发文本队列中已拼接的完整文本
                String totalText = TextNlgQueueManager.INSTANCE.getTotalText(myMessageData.getHomeId(), myMessageData.getRequestId());

                DataData dataData = new DataData("TEXT_START", totalText, null);
                myMessageData.setData(dataData);
                ReceiveBean receiveBean = new ReceiveBean();
                receiveBean.data = JSON.toJSONString(myMessageData);
                onAIAssistantChange(receiveBean);
                // Marking only after the event is emitted means an exception in building or
                // sending the TEXT_START leaves the id unmarked.
                hasBackTotalMessageMap.put(myMessageData.getRequestId(), true);//标记这个requestid的文本包已经下发了
            }

        };

        // The listener is registered before connect so that messages arriving right after the
        // connection opens are not missed.
        AIServiceManager.getInstance().setOnListener(messageListener);

        AIServiceManager.getInstance().connect();

        TUNIResultUtil.success(success);
    }


    /**
     * Creates a new requestId on the calling thread, with no database or network access.
     */
    @Override
    public void getAIAssistantRequestId(ITUNIChannelCallback<ThingPluginResult<WebSocketRequestInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "getAIAssistantRequestId");
        WebSocketRequestInfo info = new WebSocketRequestInfo();
        info.requestId = Utils.createRequestId();
        TUNIResultUtil.success(success, info);
    }

    /**
     * Inserts a caller-built history row on the io thread; the current user and home are filled in
     * here, and a null generated id is reported as a failure.
     */
    @Override
    public void insertAIAssistantInfo(InsertInfo req, ITUNIChannelCallback<ThingPluginResult<InsertInfoRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "insertAIAssistantInfo");
        ThreadEnv.io().execute(() -> {
            try {
                Long l = System.currentTimeMillis();
                // The first argument is null so the database assigns the primary id; the same
                // timestamp is used for both time fields.
                ThingAIHistory thingAIHistory = new ThingAIHistory(null, req.code, req.message, req.requestId, Utils.getUserIdMD5(),
                        Utils.getCurrentHomeId(), req.source, req.data, l, l, req.type, req.channel,
                        req.options, req.session);

                InsertInfoRes insertInfoRes = new InsertInfoRes();

                Long primaryId = dbManager.insert(thingAIHistory);
                if (primaryId == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, "primaryId is null");
                    return;
                }
                insertInfoRes.primaryId = primaryId;
                TUNIResultUtil.success(success, insertInfoRes);
            } catch (Exception e) {
                L.e(Utils.TAG, "error: insertAIAssistantInfo e=" + e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }
        });
    }


    /**
     * Applies a partial update on the io thread: each non-null request field overwrites the stored
     * one and null fields keep the stored value.
     */
    @Override
    public void updateAIAssistantInfo(UpdateInfo req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "updateAIAssistantInfo req=" + JSON.toJSONString(req));
        ThreadEnv.io().execute(() -> {
            try {
                ThingAIHistory old = dbManager.getById(req.primaryId);
                L.d(Utils.TAG, "updateAIAssistantInfo old=" + JSON.toJSONString(old));
                if (old == null) {
                    L.e(Utils.TAG, "updateAIAssistantInfo error: con not find the primaryId = " + req.primaryId);
                    TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, "con not find the primaryId = " + req.primaryId);
                    return;
                }

                // Non-null but empty strings overwrite here; only type below is skipped when
                // empty.
                if (req.data != null) {
                    old.setData(req.data);
                }
                if (req.code != null) {
                    old.setCode(req.code);
                }
                if (req.message != null) {
                    old.setMessage(req.message);
                }
                if (req.source != null) {
                    try {
                        // Source must parse as an integer; on failure the method returns before
                        // update, so none of the changes already made to old are saved.
                        old.setSource(Integer.valueOf(req.source));
                    } catch (NumberFormatException e) {
                        L.e(Utils.TAG, "params exception by source , must be 1 or 2");
                        TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, "params exception by source , must be 1 or 2");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(req.type)) {
                    old.setType(req.type);
                }
                // An explicit channel wins; when it is absent, a channel is derived from the new
                // options, and only a non-null result replaces the stored one.
                if (req.channel != null) {
                    old.setChannel(req.channel);
                } else if (req.options != null) {
                    //如果没有入参channel而且有options，就从options中获取一次渠道信息
                    Map<String, String> optionsMap = JSON.parseObject(req.options, new TypeReference<Map<String, String>>() {
                    });
                    String channel = Utils.getChannel(optionsMap);
                    if (channel != null) {
                        old.setChannel(channel);
                    }
                }
                if (req.session != null) {
                    old.setSession(req.session);
                }
                // Options are stored after the channel is derived, so both come from the same
                // request value.
                if (req.options != null) {
                    old.setOptions(req.options);
                }

                // Writes the whole modified row back, including the fields that were left
                // unchanged.
                dbManager.update(old);

                TUNIResultUtil.success(success);
            } catch (Exception e) {
                L.e(Utils.TAG, "error: updateAIAssistantInfo e=" + e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }
        });
    }


    /**
     * Runs on the calling thread and reads the cached display type from the speech service; a
     * missing service or missing cached type is reported as an error.
     */
    @Override
    public void getSpeechDisplayType(ITUNIChannelCallback<ThingPluginResult<SpeechDisplayType>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "getSpeechDisplayType");
        AbsSpeechProtocolService channelService = (AbsSpeechProtocolService) MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
        if (channelService == null || channelService.currentSpeechDisplayTypeFromCache() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null or type == null");
        } else {
            SpeechDisplayType myType = new SpeechDisplayType();
            myType.type = channelService.currentSpeechDisplayTypeFromCache().getType();
            TUNIResultUtil.success(success, myType);
        }
    }

    /**
     * Unlike enableAIAssistant, this wraps the service call in a try so that exceptions from the
     * speech service reach fail.
     */
    @Override
    public void disableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        L.i(Utils.TAG, "disableAIAssistant");

        try {
            AbsSpeechProtocolService channelService = (AbsSpeechProtocolService) MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
            if (channelService != null) {
                channelService.disableAIAssistant();
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null");
            }
        } catch (Exception e) {
            L.e(Utils.TAG, "disableAIAssistant error=" + e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, e.toString());

        }
    }

    @Override
    public void enableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "enableAIAssistant");
        AbsSpeechProtocolService channelService = (AbsSpeechProtocolService) MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
        if (channelService != null) {
            channelService.enableAIAssistant();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null");
        }
    }

    /**
     * Clears stored history for one home on the calling thread; an empty homeId means the current
     * home, and the deleted count is only logged.
     */
    @Override
    public void deleteAIAssistantDbSource(CloseDbSourceReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "deleteAIAssistantDbSource");
        try {
            long homeId;
            // A homeId that is not a number, such as "abc", throws NumberFormatException, which
            // the catch below reports; no other exception is caught.
            if (!TextUtils.isEmpty(req.homeId)) {
                homeId = Long.parseLong(req.homeId);
            } else {
                homeId = Utils.getCurrentHomeId();
            }
            int count = dbManager.clearByHomeId(homeId);

            L.i(Utils.TAG, "deleteAIAssistantDbSource count=" + count);
            TUNIResultUtil.success(success);
        } catch (NumberFormatException e) {
            L.e(Utils.TAG, "deleteAIAssistantDbSource e=" + e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
        }
    }

    /**
     * Loads one row on the calling thread; a missing row is reported as success with a null
     * result, not as an error.
     */
    @Override
    public void getSingleAIAssistant(SingleReq req, ITUNIChannelCallback<ThingPluginResult<SingleRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(Utils.TAG, "getSingleAIAssistant");
        try {
            // A null request or id is rejected before any database access.
            if (req == null || req.primaryId == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, "primaryId cannot be null");
                return;
            }
            ThingAIHistory history = dbManager.getById(req.primaryId);
            if (history != null) {
                SingleRes res = new SingleRes();
                res.primaryId = history.getPrimaryId();
                res.requestId = history.getRequestId();
                res.source = history.getSource();
                res.data = history.getData();
                try {
                    // Stored codes are strings; a non-numeric code leaves res.code unset but the
                    // call still succeeds.
                    res.code = Integer.valueOf(history.getCode());
                } catch (NumberFormatException e) {
                    L.w(Utils.TAG, "getSingleAIAssistant 1 e=" + e);
                }
                res.type = history.getType();
                res.createTime = history.getCreateTime();

                TUNIResultUtil.success(success, res);
            } else {
                TUNIResultUtil.success(success, null);
            }

        } catch (Exception e) {
            L.e(Utils.TAG, "getSingleAIAssistant 2 e=" + e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
        }
    }

    /**
     * Reports the speech service's old-speech support flag, failing only when no service is
     * registered.
     */
    @Override
    public void isSupportOldSpeech(ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsSpeechProtocolService channelService = (AbsSpeechProtocolService) MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
        if (channelService != null) {
            TUNIResultUtil.success(success, channelService.isSupportOldSpeech());
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null");
        }
    }

    /**
     * Emits the body to the container as the "TUNIAIAssistantManager.onAIAssistantChange" event;
     * when the container context is gone, the message is logged and dropped.
     */
    @Override
    public void onAIAssistantChange(ReceiveBean body) {
        L.i(Utils.TAG, "onAIAssistantChange = " + body.data);
        if (null != getUniContext()) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIAIAssistantManager.onAIAssistantChange", body);
        } else {
            L.w(Utils.TAG, "onAIAssistantChange getUniContext==null");
        }
    }

    /**
     * Calls the base cleanup first, then detaches from AIServiceManager only if createAIAssistant
     * registered a listener.
     */
    @Override
    public void onContainerDestroy() {
        L.i(Utils.TAG, "onContainerDestroy");
        super.onContainerDestroy();
        //如果有在uni中建立webSocket监听则移除
        if (messageListener != null) {
            AIServiceManager.getInstance().removeListener();
        }

    }

}
