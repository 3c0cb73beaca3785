/*
 * Handles the event and lifecycle commands that the widget JS bridge forwards, acting on one
 * shared GodzillaMiniWidget. Event commands either re-capture the widget's cached image or handle
 * a click. A click goes to the deploy's own event callback when one is set, and otherwise opens
 * the mini app through GZLWrapper routing. Lifecycle commands set the widget's ready and load
 * flags, notify deploy lifecycle callbacks, record tracking steps, and apply a new height parsed
 * from a JSON state. Method names that match no case are ignored.
 */
package com.zenlanex.smart.gzlminiapp.widget.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.track.WidgetStepTrack;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetVersionType;

/**
 * 小组件功能类，主要处理jsbridge传输过来得指令类型
 */
public class MiniWidgetInvokeDelegate {

    public static final String TAG = "MiniWidgetInvokeDelegate";

    /**
     * This lifecycle method's state argument carries JSON with a "height" field instead of a plain
     * status.
     */
    private static final String LIFE_CYCLE_ON_RESIZE = "widget.onResize";

    /**
     * Supplies deploy lookup, ready and load flags, tracking info and the Context for routing; the
     * bridge that builds this delegate passes the same instance it uses.
     */
    private final GodzillaMiniWidget miniWidget;

    public MiniWidgetInvokeDelegate(GodzillaMiniWidget miniWidget) {
        this.miniWidget = miniWidget;
    }

    /**
     * 一些用户操作导致的触发事件
     *
     * @param miniAppId
     * @param widgetPath
     * @param method
     * @param listenType
     */
    public void eventInvoke(String miniAppId, String widgetPath, String method, String listenType) {
        // Any method string without a matching case falls through the switch and does nothing.
        switch (method) {
            case "widget.onFilterDataChange":
                //过滤器变化，需要重新截图
                if (miniWidget != null) {
                    miniWidget.saveCacheImage();
                }
                break;
            case "widget.onClick":
                //组件被点击
                GodzillaMiniWidgetDeploy deploy = miniWidget.getWidgetDeploy(miniAppId, widgetPath);
                // The deploy is found by app id plus widget path; a host-registered event callback
                // takes over the click entirely, and the default open only runs without one.
                if (null != deploy && deploy.getEventCallback() != null) {
                    deploy.getEventCallback().onWidgetClick(deploy, listenType);
                } else {
                    // openMiniApp repeats the lookup and returns quietly when no deploy matches,
                    // so such a click has no effect.
                    openMiniApp(miniAppId, widgetPath, listenType);
                }
                break;
        }
    }

    public void lifeCycleInvoke(String miniAppId, String widgetPath, String method, String state) {
        switch (method) {
            case "widget.onAllReady":
                //所有小组件渲染完成
                miniWidget.setAllReady(true);
                // Only the deploy matching this app id and path gets onAllReady, unlike unsupport,
                // which reaches every deploy.
                notifyAllReady(miniAppId, widgetPath);
                WidgetStepTrack.eventWidgetTotalRenderSuccess(miniWidget.getWidgetAppIds());
                break;
            case "widget.onLoad":
                // 每个小组件正在运行
                miniWidget.setOneLoad(true);
                setOnLoadStatus(miniAppId, widgetPath, state);
                break;
            // App id, path and state are ignored here; every deploy with a lifecycle callback is
            // told.
            case "widget.onUnsupport":
                notifyUnSupport();
                break;
            case LIFE_CYCLE_ON_RESIZE:
                try {
                    // For example, a state of {"height":120} resizes the truth widget to 120;
                    // malformed JSON is only logged as a warning.
                    JSONObject heightJson = JSON.parseObject(state);
                    Integer height = heightJson.getInteger("height");
                    miniWidget.getTruthWidget().resizeHeight(height);
                } catch (JSONException e) {
                    GZLLog.w(TAG, e.getMessage());
                }
                break;
        }
    }

    private void notifyUnSupport() {
        // With no deploys at all there is nothing to notify.
        if (miniWidget == null || miniWidget.getAllWidgetDeploys() == null || miniWidget.getAllWidgetDeploys().size() == 0)
            return;
        for (GodzillaMiniWidgetDeploy godzillaMiniWidgetDeploy : miniWidget.getAllWidgetDeploys()) {
            if (godzillaMiniWidgetDeploy == null) continue;
            IGodzillaMiniWidgetLifecycleCallback lifecycleCallback = godzillaMiniWidgetDeploy.getLifecycleCallback();
            if (lifecycleCallback != null) {
                // The unsupport event is tracked once per deploy that has a callback, and deploys
                // without one are skipped entirely.
                TrackUtil.eventJSUnsupport(godzillaMiniWidgetDeploy.getMiniAppId());
                lifecycleCallback.onUnSupport();
            }
        }
    }

    private void openMiniApp(String miniAppId, String widgetPath, String listenType) {
        GodzillaMiniWidgetDeploy deploy = miniWidget.getWidgetDeploy(miniAppId, widgetPath);
        if (deploy == null) {
            return;
        }
        GodzillaMiniWidgetVersionType versionType = deploy.getVersionType();
        //判断体验版和develop版本的
        String token = null;
        String router = "miniApp";
        if (versionType == GodzillaMiniWidgetVersionType.VERSION_DEVELOP || versionType == GodzillaMiniWidgetVersionType.VERSION_PREVIEW) {
            router = "addMiniApp";
            token = deploy.getExperienceCode();
        }

        Bundle extras = new Bundle();
        extras.putString("url", "godzilla://" + miniAppId);
        // Empty values are left out of the extras, and a group id of 0 is treated as unset.
        if (!TextUtils.isEmpty(token))
            extras.putString("miniapp_pre_token", token);
        if (!TextUtils.isEmpty(deploy.getDeviceId()))
            extras.putString("deviceId", deploy.getDeviceId());
        if (deploy.getGroupId() != 0)
            extras.putLong("groupId", deploy.getGroupId());
        GZLWrapper.INSTANCE.route(miniWidget.getContext(), router, extras);
    }

    /**
     * Unknown deploys are skipped; otherwise the deploy's callback hears onRunning, the deploy is
     * marked loaded, and render success is tracked with the widget path.
     */
    private void setOnLoadStatus(String miniAppId, String widgetPath, String state) {
        GodzillaMiniWidgetDeploy deploy = miniWidget.getWidgetDeploy(miniAppId, widgetPath);
        if (deploy != null) {
            IGodzillaMiniWidgetLifecycleCallback lifecycleCallback = deploy.getLifecycleCallback();
            if (lifecycleCallback != null) {
                lifecycleCallback.onRunning();
            }
            deploy.setOnLoad(true);
            WidgetStepTrack.miniWidgetRenderSuccess(deploy.getMiniAppInfo(), miniWidget.getFrameworkInfo(), widgetPath);
        }
    }

    private void notifyAllReady(String miniAppId, String widgetPath) {
        GodzillaMiniWidgetDeploy deploy = miniWidget.getWidgetDeploy(miniAppId, widgetPath);
        if (deploy == null) {
            return;
        }
        IGodzillaMiniWidgetLifecycleCallback lifecycleCallback = deploy.getLifecycleCallback();
        if (lifecycleCallback != null) {
            lifecycleCallback.onAllReady();
        }
    }
}
