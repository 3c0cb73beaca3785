/*
 * Exposes a camera player view to React Native by delegating all work to an ICameraPlayer that
 * TRCTFactory builds from the constructor's context. Every prop setter and onChange forward the JS
 * value and the target view unchanged to that implementation, and they skip the call when the
 * factory returned null. View creation is delegated too, so the implementation decides which
 * ThingCameraView is built; this manager keeps no per-view state of its own. A few props map to
 * differently named implementation methods, such as toolbarFolding and smallVideoViewsHidden.
 */
package com.calverex.smart.rnplugin.trctcameraplayer;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.rnpanel.TRCTFactory;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayer;

public class TRCTCameraPlayer extends SimpleViewManager<ThingCameraView> implements ITRCTCameraPlayerSpec<ThingCameraView> {

    /**
     * Created once per manager and used for every view this manager creates and every prop update
     * it receives.
     */
    private final ICameraPlayer<ThingCameraView> impl;

    public TRCTCameraPlayer(ReactContext context) {
        this.impl = TRCTFactory.createCameraPlayer(context);
    }

    @NonNull
    @Override
    public String getName() {
        return "TYRCTCameraPlayer";
    }

    @ReactProp(name = "action")
    @Override
    public void setAction(ThingCameraView view, int action) {
        // Each setter repeats this null guard; when there is no implementation, the prop update is
        // dropped without any error.
        if (impl != null) {
            impl.setAction(view, action);
        }
    }

    @ReactProp(name = "scaleMode")
    @Override
    public void setScaleMode(ThingCameraView view, int scaleMode) {
        if (impl != null) {
            impl.setScaleMode(view, scaleMode);
        }
    }

    @ReactProp(name = "scaleMultiple")
    @Override
    public void setScaleMultiple(ThingCameraView view, float scaleMultiple) {
        if (impl != null) {
            impl.setScaleMultiple(view, scaleMultiple);
        }
    }

    @ReactProp(name = "rotateZ")
    @Override
    public void setRotateZ(ThingCameraView view, float rotateZ) {
        if (impl != null) {
            impl.setRotateZ(view, rotateZ);
        }
    }

    /**
     * The JS prop name itself begins with "set", which is why the setter reads
     * setSetAvailableRockerDirections; the map is passed on without being parsed here.
     */
    @ReactProp(name = "setAvailableRockerDirections")
    @Override
    public void setSetAvailableRockerDirections(ThingCameraView view, ReadableMap setAvailableRockerDirections) {
        if (impl != null) {
            impl.setSetAvailableRockerDirections(view, setAvailableRockerDirections);
        }
    }

    @ReactProp(name = "maxScaleMultiple")
    @Override
    public void setMaxScaleMultiple(ThingCameraView view, float maxScaleMultiple) {
        if (impl != null) {
            impl.setMaxScaleMultiple(view, maxScaleMultiple);
        }
    }

    @ReactProp(name = "trackingStatus")
    @Override
    public void setTrackingStatus(ThingCameraView view, boolean trackingStatus) {
        if (impl != null) {
            impl.setTrackingStatus(view, trackingStatus);
        }
    }

    @ReactProp(name = "scalable")
    @Override
    public void setScalable(ThingCameraView view, boolean scalable) {
        if (impl != null) {
            impl.setScalable(view, scalable);
        }
    }

    @ReactProp(name = "pTZControllable")
    @Override
    public void setPTZControllable(ThingCameraView view, boolean PTZControllable) {
        if (impl != null) {
            impl.setPTZControllable(view, PTZControllable);
        }
    }

    @ReactProp(name = "devId")
    @Override
    public void setDevId(ThingCameraView view, String devId) {
        if (impl != null) {
            impl.setDevId(view, devId);
        }
    }

    @ReactProp(name = "enableBinocularCameraLinkage")
    @Override
    public void setEnableBinocularCameraLinkage(ThingCameraView view, boolean enableBinocularCameraLinkage) {
        if (impl != null) {
            impl.setEnableBinocularCameraLinkage(view, enableBinocularCameraLinkage);
        }
    }

    @ReactProp(name = "showBinocularCameraTips")
    @Override
    public void setShowBinocularCameraTips(ThingCameraView view, boolean showBinocularCameraTips) {
        if (impl != null) {
            impl.setShowBinocularCameraTips(view, showBinocularCameraTips);
        }
    }

    /**
     * toolbarFolding is forwarded to expandVertical with the same boolean, so its meaning is
     * whatever expandVertical gives true and false.
     */
    @ReactProp(name = "toolbarFolding")
    @Override
    public void setToolbarFolding(ThingCameraView view, boolean toolbarFolding) {
        if (impl != null) {
            impl.expandVertical(view, toolbarFolding);
        }
    }

    /**
     * The hidden flag is passed as is to setSmallWindowHide, whose name differs from the prop.
     */
    @ReactProp(name = "smallVideoViewsHidden")
    @Override
    public void setSmallVideoViewsHidden(ThingCameraView view, boolean smallVideoViewsHidden) {
        if (impl != null) {
            impl.setSmallWindowHide(view, smallVideoViewsHidden);
        }
    }


    /**
     * Forwards change events with the view and payload untouched; nothing happens here when the
     * implementation is missing.
     */
    @Override
    public void onChange(View view, WritableMap event) {
        if (impl != null) {
            impl.onChange(view, event);
        }
    }

    @Override
    protected ThingCameraView createViewInstance(@NonNull ThemedReactContext reactContext) {
        if (impl != null) {
            return impl.createViewInstance(reactContext);
        }
        // Reached only when the factory gave no implementation, in which case null is returned to
        // React Native in place of a view.
        return null;
    }
}
