/*
 * Relays page-refresh notifications from SpeechSkillPageRefreshManager to the plugin event bus.
 * Calling registerPageRefreshListener hands the singleton one fixed listener instance. Each
 * notification wraps the received map in a RefreshParams keyed "voiceSkillAuth" and passes it to
 * onPageRefresh, which emits the "TUNIMiniPageRefreshManager.onPageRefresh" event. Nothing reaches
 * the bus until registerPageRefreshListener has been called.
 */
package com.calverex.smart.plugin.tuniminipagerefreshmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniminipagerefreshmanager.bean.RefreshParams;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillPageRefreshManager;
import com.calverex.smart.speech.skill.auth.manager.bean.IOnPageRefreshListener;

import java.util.Map;

public class TUNIMiniPageRefreshManager extends ThingBaseUniPlugin implements ITUNIMiniPageRefreshManagerSpec {

    /**
     * A single final instance, so every registration call hands the singleton the same listener
     * object.
     */
    private final IOnPageRefreshListener onPageRefreshListener = new IOnPageRefreshListener() {
        @Override
        public void onPageRefreshListener(Map<String, Object> params) {

            // The key is fixed, so every refresh coming through this path is tagged
            // "voiceSkillAuth" whatever the map holds.
            RefreshParams refreshParams = new RefreshParams();
            refreshParams.key = "voiceSkillAuth";
            refreshParams.data = params;
            onPageRefresh(refreshParams);

        }
    };

    public TUNIMiniPageRefreshManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public void onPageRefresh(RefreshParams data) {
        // When the context is null the event is silently dropped, and callers get no signal.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIMiniPageRefreshManager.onPageRefresh", data);
        }
    }

    @Override
    public void registerPageRefreshListener(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Registration is repeated on every call; the error callback is never used.
        SpeechSkillPageRefreshManager.INSTANCE.registerOnPageRefreshListener(onPageRefreshListener);
        // Success is reported as soon as the listener is handed over, before any refresh has
        // happened.
        TUNIResultUtil.success(success);
    }

}
