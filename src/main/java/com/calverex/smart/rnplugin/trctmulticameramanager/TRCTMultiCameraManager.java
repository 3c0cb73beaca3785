/*
 * Exposes a multi-camera control surface to JavaScript as a React Native native module, forwarding
 * every bridged call unchanged to an IMultiCameraManager obtained from TRCTFactory at
 * construction. The module holds no camera state of its own. Each connection, preview, talk,
 * recording, snapshot or navigation request carries a ReadableMap of parameters and, for most
 * calls, success and failure callbacks, and the delegate decides when to invoke them. initialize
 * also registers that same delegate for host lifecycle events, so it hears about resume, pause and
 * destroy as well as the bridged calls.
 */
package com.calverex.smart.rnplugin.trctmulticameramanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.ipc.camera.rnpanel.TRCTFactory;
import com.calverex.smart.ipc.camera.rnpanel.api.IMultiCameraManager;

public class TRCTMultiCameraManager extends ReactContextBaseJavaModule implements ITRCTMultiCameraManagerSpec {

    /**
     * Created once per module instance; the same object receives both the bridged calls and the
     * lifecycle events.
     */
    private IMultiCameraManager impl;

    public TRCTMultiCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // The factory chooses the concrete implementation; this class relies only on the
        // IMultiCameraManager contract.
        impl = TRCTFactory.createMultiCameraManager(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registration waits until the React runtime initializes the module instead of happening
        // in the constructor. Passing impl here compiles only because IMultiCameraManager is
        // assignable to LifecycleEventListener.
        getReactApplicationContext().addLifecycleEventListener(impl);
    }

    @Override
    public String getName() {
        // JavaScript finds the module in NativeModules by this exact string; the subclass
        // registers the same methods under a second name.
        return "TYRCTMultiCameraManager";
    }

    @ReactMethod
    @Override
    public void connect(ReadableMap params, Callback success, Callback failure){
        // When impl is null the call returns without invoking success or failure, so a JavaScript
        // caller waiting on either callback never gets an answer.
        if(null != impl){
            impl.connect(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void disconnect(ReadableMap params){
        if(null != impl){
            impl.disconnect(params);
        }
    }

    @ReactMethod
    @Override
    public void startPreview(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.startPreview(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void stopPreview(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.stopPreview(params, success, failure);
        }
    }

    /**
     * Query methods like this one pass only a success callback, so the delegate reports its answer
     * through that callback alone.
     */
    @ReactMethod
    @Override
    public void isConnected(ReadableMap params, Callback success){
        if(null != impl){
            impl.isConnected(params, success);
        }
    }

    @ReactMethod
    @Override
    public void enableMute(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.enableMute(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void isMuting(ReadableMap params, Callback success){
        if(null != impl){
            impl.isMuting(params, success);
        }
    }

    @ReactMethod
    @Override
    public void getVideoClarity(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.getVideoClarity(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void startTalk(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.startTalk(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void stopTalk(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.stopTalk(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void isTalkBacking(ReadableMap params, Callback success){
        if(null != impl){
            impl.isTalkBacking(params, success);
        }
    }

    @ReactMethod
    @Override
    public void startRecord(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.startRecord(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void stopRecord(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.stopRecord(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void isRecording(ReadableMap params, Callback success){
        if(null != impl){
            impl.isRecording(params, success);
        }
    }

    @ReactMethod
    @Override
    public void snapShoot(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.snapShoot(params, success, failure);
        }
    }

    /**
     * No callbacks are passed, so JavaScript learns nothing about the outcome of this request.
     */
    @ReactMethod
    @Override
    public void wakeUpDoorBell(ReadableMap params){
        if(null != impl){
            impl.wakeUpDoorBell(params);
        }
    }

    @ReactMethod
    @Override
    public void getVideoBitRateKBPS(ReadableMap params, Callback success){
        if(null != impl){
            impl.getVideoBitRateKBPS(params, success);
        }
    }

    @ReactMethod
    @Override
    public void switchChannel(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.switchChannel(params, success, failure);
        }
    }

    @ReactMethod
    @Override
    public void openFloatWindow(ReadableMap params){
        if(null != impl){
            impl.openFloatWindow(params);
        }
    }

    /**
     * The only bridged call that takes no params map, just the callback for the answer.
     */
    @ReactMethod
    @Override
    public void isMobileDataNetworkType(Callback success){
        if(null != impl){
            impl.isMobileDataNetworkType(success);
        }
    }

    @ReactMethod
    @Override
    public void obtainCameraConfig(ReadableMap params, Callback success, Callback failure){
        if(null != impl){
            impl.obtainCameraConfig(params, success, failure);
        }
    }

    /**
     * The navigation calls take no callbacks, leaving any result inside the delegate.
     */
    @ReactMethod
    @Override
    public void gotoCloudStoragePanel(ReadableMap params){
        if(null != impl){
            impl.gotoCloudStoragePanel(params);
        }
    }

    @ReactMethod
    @Override
    public void gotoPlaybackPanel(ReadableMap params){
        if(null != impl){
            impl.gotoPlaybackPanel(params);
        }
    }

    @ReactMethod
    @Override
    public void gotoAppAlbumPanel(ReadableMap params){
        if(null != impl){
            impl.gotoAppAlbumPanel(params);
        }
    }
}
