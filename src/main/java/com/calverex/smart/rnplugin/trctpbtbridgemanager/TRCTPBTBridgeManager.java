/*
 * A React Native module that passes JavaScript calls to TUNIApiManager and sends its events back
 * to JavaScript. The constructor registers listeners and fills a shared TUNIContext from the
 * host's extra bundle: device id, language file, directories and window size. It then observes a
 * live-bus channel named from that context and requests plugin constants asynchronously.
 * universalApi routes results through the given callbacks, and observed events reach JavaScript as
 * "eventHandler" device events. Host lifecycle, activity results and permission results are
 * forwarded to the manager until onHostDestroy releases every registration.
 */
package com.calverex.smart.rnplugin.trctpbtbridgemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PluginPermissionListener;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIWindowEnv;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.base.utils.ThingScreenUtils;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "TRCTPBTBridgeManager")
public class TRCTPBTBridgeManager extends ReactContextBaseJavaModule implements
        ITRCTPBTBridgeManagerSpec,
        LifecycleEventListener,
        PluginPermissionListener,
        ActivityEventListener {

    /**
     * Holds the payload from either constants callback; it stays null until one of them runs, so
     * getConstants falls back until then.
     */
    private String constantsJSONStr;

    /**
     * One context is shared by every call and lifecycle hook, and each of them sets its origin to
     * the current activity before use.
     */
    private TUNIContext mUniContext;

    /**
     * Assigned only inside the UI-thread task started by the constructor, so it can still be null
     * when onHostDestroy runs.
     */
    private ThingLiveData<TUNIEvent> liveData;

    /**
     * Turns each bus event into a map with "data" as a JSON string ("" when the event has no
     * data); "eventName" and "taskId" are added only when non-null.
     */
    private final Observer<TUNIEvent> observer = new Observer<TUNIEvent>() {
        /**
         * Called when the data is changed.
         *
         * @param t The new data
         */
        @Override
        public void onChanged(TUNIEvent t) {
            if (t == null)
                return;

            String data = "";
            if (t.data != null)
                data = JSON.toJSONString(t.data);

            WritableMap map = Arguments.createMap();
            if (t.eventName != null) {
                map.putString("eventName", t.eventName);
            }
            map.putString("data", data);
            if (t.taskId != null) {
                map.putString("taskId", t.taskId);
            }
            eventHandler(map);
        }
    };

    /**
     * -1 means not yet read; if the resource lookup throws, the value stays -1 and the lookup is
     * tried again on the next call.
     */
    private int appId = -1;

    /**
     * Set by generateWindowEnv and read by onEvent; only pads get orientation-based resizing.
     */
    private boolean isPad = false;

    /**
     * Host-supplied width; 0 when the key is missing, and onEvent then ignores orientation
     * changes.
     */
    private int caculateW = 0;

    private int caculateH = 0;

    public TRCTPBTBridgeManager(ReactApplicationContext reactContext) {
        super(reactContext);

        reactContext.addActivityEventListener(this);
        reactContext.addLifecycleEventListener(this);
        reactContext.addPluginPermissionEventListener(this);
        ThingBaseSdk.getEventBus().register(this);

        mUniContext = new TUNIContext(reactContext, TUNIChannelType.RN);
        // Without an extra bundle the context gets no device ids, language path, app id,
        // environment or window env.
        if(reactContext.getExtra() != null) {
            // A single device id is wrapped in a one-element array; if the key is absent the array
            // holds null.
            String devIds = reactContext.getExtra().getString("devId");
            Bundle devIdBundle = new Bundle();
            devIdBundle.putStringArray("devIds", new String[]{devIds});
            devIdBundle.putString("langFilePath", getI18nPath());
            mUniContext.putExtraBundle(devIdBundle);
            mUniContext.setAppId(String.valueOf(getAppId()));
            mUniContext.getExtraEnv().setTempDir(getTempDir());
            mUniContext.getExtraEnv().setEnvId(getUIID());
            mUniContext.getExtraEnv().setEnvVersion(getUIVersion());
            mUniContext.getExtraEnv().setAssetsDir(getAssetsDir());
            mUniContext.setWindowEnv(generateWindowEnv(reactContext));
        }

        // The channel name is computed after the context is filled, so it can depend on the extras
        // set above.
        String evenBusChannel = TUNIEventBus.channelName(mUniContext);

        // Observation is started on the UI thread, so it runs after the constructor returns.
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                liveData = ThingLiveBus.with(evenBusChannel, TUNIEvent.class);
                liveData.observeForever(observer);
            }
        });

        // The success and failure callbacks both store their payload, so the constants hold
        // whichever reply arrives.
        TUNIApiManager.getPluginConstantsWithContext(mUniContext, new ITUNIChannelCallback() {
            @Override
            public void invoke(String jsonObj) {
                constantsJSONStr = jsonObj;
            }
        }, new ITUNIChannelCallback() {
            @Override
            public void invoke(String jsonObj) {
                constantsJSONStr = jsonObj;
            }
        });
    }

    private String getI18nPath() {

        String panelPid = null;
        String panelPidVerion = null;
        long panelI18time = 0;
        // 找到所有可能的语言文件，按照优先级进行查找返回
        Bundle bundle = this.getReactApplicationContext().getExtra();

        if (bundle != null) {
            panelPid = bundle.getString("extra_panel_pid");
            panelPidVerion = bundle.getString("extra_panel_pidVer");
            panelI18time = bundle.getLong("extra_panel_i18time");
        }
        // Tries the lookup with the panel version first and falls back to the version-less lookup
        // when the result is empty.
        String name = ThingRCTFileUtil.getI18nFileName(panelPid, panelPidVerion, panelI18time);
        if (TextUtils.isEmpty(name)) {
            name = ThingRCTFileUtil.getI18nFileName(panelPid, panelI18time);
        }
        return name;
    }

    private String getTempDir() {
        String panelPid = null;
        Bundle bundle = this.getReactApplicationContext().getExtra();
        if (bundle != null) {
            panelPid = bundle.getString("extra_panel_pid");
        }
        return ThingRCTFileUtil.getRNTempDir(panelPid);
    }

    private String getAssetsDir() {
        String panelPid = null;
        Bundle bundle = this.getReactApplicationContext().getExtra();
        if (bundle != null) {
            panelPid = bundle.getString("extra_panel_pid");
        }
        // Appends "assets" and the platform separator directly to the panel's RN temp directory.
        return ThingRCTFileUtil.getRNTempDir(panelPid) + "assets" + File.separator;
    }

    private String getUIID() {
        ReactApplicationContext context = getReactApplicationContext();
        return PanelActivityParameterUtil.getUIID(context.getExtra());
    }


    private String getUIVersion() {
        ReactApplicationContext context = getReactApplicationContext();
        return PanelActivityParameterUtil.getUIVersion(context.getExtra());
    }

    /**
     * Caches the integer resource after the first successful read.
     */
    public int getAppId() {
        if (appId == -1) {
            try {
                appId = MicroContext.getApplication().getResources().getInteger(R.integer.appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appId;
    }

    private TUNIWindowEnv generateWindowEnv(ReactApplicationContext reactApplicationContext) {
        TUNIWindowEnv uniWindowEnv = new TUNIWindowEnv();
        if (reactApplicationContext == null) {
            return uniWindowEnv;
        }
        // Assumed non-null, because the constructor calls this only when getExtra() is non-null;
        // missing keys read as false or 0.
        Bundle hostBundle = reactApplicationContext.getExtra();

        isPad = hostBundle.getBoolean("isPad");
        caculateW = hostBundle.getInt("window_width");
        caculateH = hostBundle.getInt("window_height");

        // Pads use the host-provided window size, because the panel may not fill the screen; other
        // devices use the full screen size.
        if (isPad) {
            //平板通知宽度
            uniWindowEnv.setWindowWidth(caculateW);
            uniWindowEnv.setWindowHeight(caculateH);
        } else {
            uniWindowEnv.setWindowWidth(ThingScreenUtils.getScreenWidth());
            uniWindowEnv.setWindowHeight(ThingScreenUtils.getScreenHeight());
        }
        return uniWindowEnv;
    }

    @Override
    @ReactMethod
    public void universalApi(String module, String method, String params, final Callback successCallback, final Callback failCallback) {
        // Sets the origin to the current activity, so the API sees the activity that is active at
        // call time.
        mUniContext.setOrigin(getCurrentActivity());
        TUNIApiManager.call(mUniContext, module, method, params, new ITUNIChannelCallback() {
            @Override
            public void invoke(String jsonObj) {
                // Any exception from invoke, such as a second invocation of a React Native
                // callback, is logged with the module and method, not rethrown.
                try {
                    if (successCallback == null) {
                        return;
                    }
                    successCallback.invoke(jsonObj);
                } catch (Exception e) {
                    L.e("TRCTPBTBridgeManager", "successCallback module: " + module + " method:" + method + " jsonObj:" + jsonObj);
                    e.printStackTrace();
                }
            }
        }, new ITUNIChannelCallback() {
            @Override
            public void invoke(String jsonObj) {
                try {
                    if (failCallback == null) {
                        return;
                    }
                    failCallback.invoke(jsonObj);
                } catch (Exception e) {
                    L.e("TRCTPBTBridgeManager", "failCallback module: " + module + " method:" + method + " jsonObj:" + jsonObj);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void eventHandler(ReadableMap body) {
        // When no active catalyst instance exists, the event is dropped instead of queued.
        if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
            DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            if (jsModule != null) {
                jsModule.emit("eventHandler", body);
            }
        }
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this string; the subclass returns a different one.
        return "TYRCTPBTBridgeManager";
    }

    /**
     * 原生输出一些常量定义，react-native 可以通过调用 const constants = TRCTPBTBridgeManager.getConstants() 这个方法获取
     *
     * @return 已设置的常量表
     */
    @Override
    public Map<String, Object> getConstants() {
        // The parsed constants are nested under the single key "constants"; before the async reply
        // arrives, the superclass constants are returned.
        if (this.constantsJSONStr != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("constants", JSON.parseObject(constantsJSONStr));
            return map;
        } else {
            return super.getConstants();
        }
    }


    @Override
    public void onHostResume() {
        mUniContext.setOrigin(getCurrentActivity());
        TUNIApiManager.onContainerResume(mUniContext);
    }

    @Override
    public void onHostPause() {
        mUniContext.setOrigin(getCurrentActivity());
        TUNIApiManager.onContainerPause(mUniContext);
    }

    @Override
    public void onHostDestroy() {
        // The container is told it is destroyed before the context is unregistered; the listeners,
        // the SDK bus subscription and the observer are released after that.
        mUniContext.setOrigin(getCurrentActivity());
        TUNIApiManager.onContainerDestroy(mUniContext);
        TUNIApiManager.unRegister(mUniContext);

        if (getReactApplicationContext() != null) {
            getReactApplicationContext().removeActivityEventListener(this);
            getReactApplicationContext().removeLifecycleEventListener(this);
            getReactApplicationContext().removePluginPermissionEventListener(this);
        }

        ThingBaseSdk.getEventBus().unregister(this);

        if (liveData != null) {
            liveData.removeObserver(observer);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded for every activity, regardless of which one issued the request.
        TUNIApiManager.onActivityResult(mUniContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TUNIApiManager.onRequestPermissionsResult(mUniContext, requestCode, permissions, grantResults);
    }

    /**
     * Delivered by the SDK event bus, which the constructor registered this instance with; it does
     * nothing unless the device is a pad and both stored sizes are non-zero.
     */
    public void onEvent(PanelOrientationEventModel eventModel) {
        if (eventModel == null) return;
        if (mUniContext == null) return;
        if (!isPad) return;
        if (caculateH == 0 || caculateW == 0) {
            return;
        }
        // Adjusts the window env already held by the context.
        TUNIWindowEnv uniWindowEnv = mUniContext.getWindowEnv();

        if (uniWindowEnv == null) {
            uniWindowEnv = new TUNIWindowEnv();
        }

        // 0: portrait, 1: landscape
        if (eventModel.orientation == 0) {
            uniWindowEnv.setWindowWidth(caculateW);
            uniWindowEnv.setWindowHeight(caculateH);
        } else if (1 == eventModel.orientation) {
            // Landscape swaps the stored sizes: with width 800 and height 1280, the env gets width
            // 1280 and height 800; any other orientation value leaves it unchanged.
            uniWindowEnv.setWindowWidth(caculateH);
            uniWindowEnv.setWindowHeight(caculateW);
        }
    }
}
