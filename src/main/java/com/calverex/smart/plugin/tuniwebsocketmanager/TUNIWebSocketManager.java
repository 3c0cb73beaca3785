/*
 * Bridges the app's websocket channel to the plugin container. The constructor registers this
 * object as a channel listener, and onContainerDestroy removes it. Each status change is forwarded
 * to the container as an event and, for two status values, to stat reporting through EventUtils.
 * Status can also be queried asynchronously or synchronously, while incoming messages are ignored.
 * When the channel service is not found, the async query fails and the sync query returns a
 * StatusBean with no status set.
 */
package com.calverex.smart.plugin.tuniwebsocketmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniwebsocketmanager.bean.StatusBean;
import com.calverex.smart.ws.channel.api.WSChannelService;
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage;
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener;

import java.nio.ByteBuffer;

public class TUNIWebSocketManager extends ThingBaseUniPlugin implements ITUNIWebSocketManagerSpec, IWSChannelListener {

    public static String TAG = "THING_AIDB";
    /**
     * Looked up once at construction and may be null, which is why every use checks it first.
     */
    private final WSChannelService channelService;

    public TUNIWebSocketManager(TUNIContext context) {
        super(context);
        channelService = MicroContext.findServiceByInterface(WSChannelService.class.getName());
        if (channelService != null) {
            // The channel keeps this listener until onContainerDestroy removes it, so status
            // changes arrive only between construction and destruction.
            channelService.getWSChannel().add(this);
        } else {
            L.e(TAG, "TUNIWebSocketManager error: channelService==null");
        }
    }

    @Override
    public void getWebSocketStatus(ITUNIChannelCallback<ThingPluginResult<StatusBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.d(TAG, "getWebSocketStatus");
        StatusBean statusBean = new StatusBean();
        if (channelService != null) {
            statusBean.status = channelService.getWSChannel().getStatus();
            TUNIResultUtil.success(success, statusBean);
        } else {
            // The async query reports an error when the service is missing, whereas the sync
            // variant below always succeeds.
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_WS_ERROR, "WSChannelService == null");
        }
    }

    @Override
    public ThingPluginResult<StatusBean> getWebSocketStatusSync() {
        L.d(TAG, "getWebSocketStatusSync");
        StatusBean statusBean = new StatusBean();
        // Without the channel service, the status field is left unset, yet the result is still
        // returned as data rather than as an error.
        if (channelService != null) {
            statusBean.status = channelService.getWSChannel().getStatus();
        }
        ThingPluginResult<StatusBean> thingPluginResult = new ThingPluginResult<>();
        thingPluginResult.data = statusBean;
        return thingPluginResult;
    }


    @Override
    public void onWebSocketStatusChange(StatusBean statusBean) {
        // Status events are only delivered while a container context is available; otherwise the
        // change is dropped silently.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIWebSocketManager.onWebSocketStatusChange", statusBean);
        }
    }

    /**
     * Message payloads are not used; this listener only cares about status changes.
     */
    @Override
    public void didReceiveMessage(WSChannelMessage wsChannelMessage) {

    }

    @Override
    public void didReceiveMessage(ByteBuffer byteBuffer) {

    }

    @Override
    public void statusChanged(int status, String errorCode, String errorMsg) {
        L.d(TAG, "TUNIWebSocketManager statusChanged status=" + status + ",errorCode=" + errorCode + ",errorMsg=" + errorMsg);
        StatusBean statusBean = new StatusBean();
        statusBean.status = status;
        onWebSocketStatusChange(statusBean);
        // Status 3 is recorded as a failure and status 2 as a success; any other value is only
        // forwarded as a container event.
        if (status == 3) {
            EventUtils.getInstance().eventWSFail(Utils.getCurrentHomeId());
        } else if (status == 2) {
            EventUtils.getInstance().eventWSSuccess(Utils.getCurrentHomeId());
        }
    }

    @Override
    public void onContainerDestroy() {
        L.d(TAG, "onContainerDestroy");
        // The listener is removed after the base teardown runs, so no later status callbacks reach
        // this destroyed plugin.
        super.onContainerDestroy();
        if (channelService != null) {
            channelService.getWSChannel().remove(this);
        }
    }
}
