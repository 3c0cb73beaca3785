/*
 * Connects the app to a websocket channel, stores assistant replies as history rows and passes
 * each reply to one listener. connect gets the channel from the service registry, connects it and
 * registers wsChannelListener; sendMessage sends outgoing text on that channel. Incoming messages
 * are decoded from a protobuf Result into MyMessageData and take the session of the top stored
 * history row for their requestId. Streamed text pieces are buffered in TextNlgQueueManager by
 * home and request until TEXT_FINISH joins them into one stored row; any other type is stored at
 * once. The stored row id, when there is one, is set on the message before the listener gets it.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DataData;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.MyMessageData;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.Result;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.Skill;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SkillData;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.EventUtils;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils;
import com.calverex.smart.ws.channel.api.IWSChannel;
import com.calverex.smart.ws.channel.api.WSChannelService;
import com.calverex.smart.ws.channel.api.bean.WSChannelData;
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage;
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener;

import java.nio.ByteBuffer;
import java.util.Map;

public class AIServiceManager {
    /**
     * Assigned only in connect, so sendMessage needs a successful connect before it is called.
     */
    private IWSChannel channel;
    /**
     * Holds one listener at a time: setOnListener replaces it and removeListener clears it.
     * Messages that arrive with no listener are still stored.
     */
    private OnMessageListener messageListener;
    private AIDBManager dbManager;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static AIServiceManager instance;

    private AIServiceManager() {
        dbManager = AIDBManager.Companion.getInstance(MicroContext.getApplication());
    }

    /**
     * @param wsChannelMessage 接收到的(protobuf->pojo)
     */
    private MyMessageData parseToMyMessageData(WSChannelMessage wsChannelMessage) {
        // A null message gives null. If parsing fails, the error is only logged and the message
        // comes back without setData having been called.
        if ( wsChannelMessage ==null ) return null;

        MyMessageData myMessageData = new MyMessageData(wsChannelMessage.getCode(),wsChannelMessage.getMessage(),
                                                        wsChannelMessage.getRequestId(),wsChannelMessage.getHomeId(),
                                                        wsChannelMessage.getOptions(),null,null,"");
        // 解析protobuf
        try {
            // The channel payload is a serialized Result. The skill is copied only when hasSkill
            // is true, so otherwise the DataData skill stays null.
            Result result = Result.parseFrom(wsChannelMessage.getData());//protobuf
            DataData dataData = new DataData(result.getType(),result.getNlg(),null);
            if ( result.hasSkill() ) {
                Skill skill = result.getSkill();
                SkillData skillData = new SkillData(skill.getType(),skill.getName(),skill.getData());
                dataData.setSkill(skillData);
            }
            myMessageData.setData(dataData);
        } catch ( InvalidProtocolBufferException e ) {

            L.e(Utils.TAG,"error: parseToMyMessageData " + e);
        }
        return myMessageData;
    }

    public static AIServiceManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each constructing one.
        if ( instance == null ) {
            synchronized ( AIServiceManager.class ) {
                if ( instance == null ) {
                    instance = new AIServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送消息
     *
     * @param requestId
     * @param homeId
     * @return
     */
    public boolean sendMessage(String requestId, Long homeId, String type, String text, Map options,
                               String session) {
        L.i(Utils.TAG, "sendMessage requestId=" + requestId + ",homeId=" + homeId + ",text=" + text);
        WSChannelData data;
        // A null type falls back to "TEXT" and an empty session becomes "". The text is sent as
        // bytes in the platform default charset.
        if ( type == null ) {
            type = "TEXT";
        }
        if(TextUtils.isEmpty(session)){
            session = "";
        }
        data = new WSChannelData(requestId, session, type, text.getBytes(), homeId, options);
        return channel.send(data);
    }

    public void setOnListener(OnMessageListener listener) {
        messageListener = listener;
    }

    public void connect() {
        // If the service or its channel is missing, this logs and returns before connecting or
        // adding the listener.
        WSChannelService wsService = (WSChannelService) MicroContext.findServiceByInterface(WSChannelService.class.getName());
        if ( wsService == null ) {
            L.e(Utils.TAG, "WSChannelService has not been found");
            return;
        }
        channel = wsService.getWSChannel();
        if ( channel == null ) {
            L.e(Utils.TAG, "IWSChannel has not been found");
            return;
        }

        channel.connect();

        // The listener is added after connect, on the same channel object that sendMessage uses.
        channel.add(wsChannelListener);
    }

    /**
     * 每条消息到达时都会回调，只处理 AIAssistant 的消息。
     */
    private final IWSChannelListener wsChannelListener = new IWSChannelListener() {

        @Override
        public void statusChanged(int status, String errCode, String errMsg) {
        }

        @Override
        public void didReceiveMessage(ByteBuffer message) {
        }

        @Override
        public void didReceiveMessage(WSChannelMessage message) {
            // Only requestIds that start with "AIAssistant" are handled. For example,
            // "AIAssistant-7" goes on, while any other id returns without storing or notifying.
            if ( !message.getRequestId().startsWith("AIAssistant") ) {
                return;// 拦截其他的 skill 云云
            }

            MyMessageData myMessageData = parseToMyMessageData(message);// 消息解析形式 PB->JAVA
            L.i(Utils.TAG, "AIServiceManager.receiveMessage = " + myMessageData.toSimpleString());
            if ( myMessageData == null || myMessageData.getData() == null ) {
                L.e(Utils.TAG, "AIServiceManager.myMessageData==null" +
                        " or myMessageData.getData)" +
                        " == null");
                return;
            }

            // 更新抽象会话
            Long id = null;
            String type = myMessageData.getData().getType();

            dbManager = AIDBManager.Companion.getInstance(MicroContext.getApplication());
            ThingAIHistory aiHistory = dbManager.queryTopHistoryByRequestId(message.getRequestId());
            // The session is taken from the top history row for this requestId when such a row
            // exists, so the stored row and the listener both see it.
            if ( aiHistory != null ) {
                myMessageData.setSession(aiHistory.getSession());
            }

            // The three streaming types go through text handling and any other non-null type is
            // stored right away. A null type stores nothing, but the listener is still notified,
            // with id left null.
            if ( type != null ) {
                switch ( type ) {
                    case "TEXT_START":
                    case "TEXT_MID":
                    case "TEXT_FINISH":
                        id = dealTextMessage(myMessageData);
                        break;
                    default:
                        id = dealOtherMessage(myMessageData);// 落地
                        break;
                }
            }
            if ( messageListener != null ) {
                // id stays null for TEXT_START and TEXT_MID, since only TEXT_FINISH and other
                // types insert a row.
                if ( id != null ) {
                    myMessageData.setPrimaryId(id);
                }
                messageListener.onMessage(myMessageData);
            }
        }
    };

    public void removeListener() {
        messageListener = null;
    }

    private Long dealTextMessage(final MyMessageData myMessageData) {
        Long id = null;
        String type = myMessageData.getData().getType();
        // The buffered pieces are joined ahead of the final one. If the queue's total for this
        // home and request is "Hello " and the finish nlg is "world", the stored and delivered nlg
        // becomes "Hello world".
        if ( "TEXT_FINISH".equals(type) ) {
            // 从消息列表拼接最终结果
            String total = TextNlgQueueManager.INSTANCE.getTotalText(myMessageData.getHomeId(),
                    myMessageData.getRequestId()) + myMessageData.getData().getNlg();
            myMessageData.getData().setNlg(total);

            // 更新抽象会话，落地
            Long now = System.currentTimeMillis();
            // The row stores the joined data and the options as JSON, with both time fields set to
            // the same moment and the status fixed to "TEXT_FINISH".
            ThingAIHistory newHistory = new ThingAIHistory(null,
                    myMessageData.getCode(),
                    myMessageData.getMessage(),
                    myMessageData.getRequestId(),
                    Utils.getUserIdMD5(),
                    myMessageData.getHomeId(),
                    Integer.valueOf(2),
                    JSON.toJSONString(myMessageData.getData()),
                    now,
                    now,// 数据库里的状态, 收到就置为TEXT_FINISH
                    "TEXT_FINISH",
                    Utils.getChannel(myMessageData.getOptions()),
                    JSON.toJSONString(myMessageData.getOptions()),
                    myMessageData.getSession());
            id = dbManager.insert(newHistory);// 抽象会话落地

            // The buffer is cleared only after the insert, so the next stream for the same home
            // and request starts empty. The finish event comes last.
            TextNlgQueueManager.INSTANCE.removeText(myMessageData.getHomeId(),
                    myMessageData.getRequestId());
            EventUtils.getInstance().eventTextFinish(myMessageData.getHomeId(),
                    myMessageData.getRequestId());
        } else {
            // TEXT_START and TEXT_MID only add their nlg to the buffer. No row is written and null
            // is returned.
            TextNlgQueueManager.INSTANCE.addMidText(myMessageData.getHomeId(),
                    myMessageData.getRequestId(),
                    myMessageData.getData().getNlg());
        }
        return id;
    }

    private Long dealOtherMessage(MyMessageData skillMessage) {
        // Builds the same row shape as the text path, but the status column takes the message's
        // own type instead of a fixed value.
        long now = System.currentTimeMillis();

        // 消息落地存储
        ThingAIHistory skillObj =
                new ThingAIHistory(null, skillMessage.getCode(), skillMessage.getMessage(),
                        skillMessage.getRequestId(),
                        Utils.getUserIdMD5(),
                        skillMessage.getHomeId(),
                        Integer.valueOf(2),
                        JSON.toJSONString(skillMessage.getData()),
                        now,
                        now,
                        skillMessage.getData().getType(),
                        Utils.getChannel(skillMessage.getOptions()),
                        JSON.toJSONString(skillMessage.getOptions()), skillMessage.getSession());
        // The insert result becomes the primaryId that the listener sees.
        return dbManager.insert(skillObj);
    }

    /**
     * Called once for each handled message after any storage, with primaryId set only when a row
     * was inserted.
     */
    public interface OnMessageListener {

        void onMessage(MyMessageData message);
    }
}
