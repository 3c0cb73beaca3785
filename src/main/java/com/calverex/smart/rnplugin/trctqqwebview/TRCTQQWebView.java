/*
 * A React Native view manager that exposes QQWebView to JavaScript. Creating a view registers the
 * app with the TVS login proxy if that has not been done. Its listeners turn close requests, proxy
 * data, titles and load events into onWebRequestExit, onWebProxy, onGetTitle and onCanGoBack
 * events. The pid and dsn props are stored on the manager, and loading starts once both are
 * non-empty. The goBack and refresh commands map to ids 1 and 2. A dropped view is destroyed, and
 * host destroy destroys the most recently created view.
 */
package com.calverex.smart.rnplugin.trctqqwebview;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;

import java.util.Map;

import org.json.JSONObject;

@ReactModule(name = TRCTQQWebView.TAG)
public class TRCTQQWebView extends SimpleViewManager<QQWebView> implements ITRCTQQWebViewSpec<QQWebView> , LifecycleEventListener{
    static final String TAG = "TRCTQQWebView";
    /**
     * Shared by all views of this manager: the most recent pid and dsn set on any view, which
     * loadUrl uses for whichever view triggered it.
     */
    private String mPid = "";
    private String mDsn = "";
    /**
     * Holds only the most recently created view. onHostDestroy acts on that instance.
     */
    private QQWebView qqWebView;

    /**
     * Replaced on every view creation; no event is emitted while it is null.
     */
    private ReactContext mReactContext;
    public static final int COMMAND_GO_BACK = 1;
    public static final int COMMAND_RELOAD = 2;


    @Override
    public String getName() {
        // The component name exported to JavaScript; it differs from the TAG used in the module
        // annotation and in logs.
        return "TYRCTQQWebView";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @NonNull
    @Override
    protected QQWebView createViewInstance(@NonNull ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // Registers this manager for lifecycle callbacks each time a view is created.
        mReactContext.addLifecycleEventListener(this);
        registerApp();


        qqWebView = new QQWebView(mReactContext);
        // A final local copy, so each listener reports for its own view even after qqWebView
        // points at a newer one.
        final QQWebView webView = qqWebView;
        qqWebView.setCloseWebViewListener(new QQWebView.CloseWebViewListener() {
            @Override
            public void closeWebView() {
                WritableMap result = Arguments.createMap();
                onWebRequestExit(webView, result);
            }
        });

        qqWebView.seOnClickMusicContentListener(new QQWebView.OnClickMusicContentListener() {
            @Override
            public void onClick(JSONObject data) {
                WritableMap result = Arguments.createMap();
                result.putString("data", data.toString());
                onWebProxy(webView, result);
            }
        });

        qqWebView.setGetWebViewTitleListener(new QQWebView.GetWebViewTitleListener() {
            @Override
            public void returnTittle(String title) {
                WritableMap result = Arguments.createMap();
                result.putString("title",title);
                onGetTitle(webView,result);
            }
        });

        qqWebView.setOnWebviewUIEventListener(new QQWebView.OnWebviewUIEventListener() {
            @Override
            public void onLoadStarted(String url) {
                // Each load start, finish or error reads canGoBack again and sends it with the
                // view id as an onCanGoBack event.
                onCanGoBack(webView, createWebViewEvent(webView));
            }

            @Override
            public void onLoadFinished(String url) {
                onCanGoBack(webView, createWebViewEvent(webView));
            }

            @Override
            public void onLoadError() {
                onCanGoBack(webView, createWebViewEvent(webView));
            }
        });



        return qqWebView;
    }

    private void registerApp() {
        try {
            // Registers only while the login proxy has no context. An AlreadyInitializedException
            // is printed and otherwise ignored, so view creation goes on.
            if (LoginProxy.getInstance().getContext() == null) {
                String str = ThirdPartyTool.getString("qqAppKey");
                LoginProxy.getInstance().registerApp(mReactContext, "", str, new TVSAuthDelegate() {});
            }
        } catch (LoginProxy.AlreadyInitializedException e) {
            e.printStackTrace();
        }
    }

    protected static void dispatchEvent(QQWebView view, Event event) {
        // The cast holds for views built here, since they are created with the ThemedReactContext
        // passed to createViewInstance.
        ReactContext reactContext = (ReactContext) view.getContext();
        EventDispatcher eventDispatcher = reactContext.<UIManagerModule>getNativeModule(UIManagerModule.class)
                .getEventDispatcher();

        eventDispatcher.dispatchEvent(event);
    }


    protected WritableMap createWebViewEvent(QQWebView view) {
        WritableMap event = Arguments.createMap();
        // The view id is sent as a double under target, next to the current canGoBack flag.
        event.putDouble("target", view.getId());
        boolean b = view.canGoBack();
        L.d(TAG,"canGoBack:"+b);
        event.putBoolean("canGoBack", b);
        return event;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the JavaScript command names to the numeric ids that receiveCommand switches on.
        return MapBuilder.of(
                "goBack", COMMAND_GO_BACK,
                "refresh", COMMAND_RELOAD);
    }

    @Override
    public void receiveCommand(@NonNull QQWebView root, int commandId, @Nullable ReadableArray args) {
        L.d(TAG,"receiveCommand:"+commandId);
        // Any id other than 1 or 2 is ignored without an error.
        switch (commandId) {
            case COMMAND_GO_BACK:
                root.goBack();
                break;
            case COMMAND_RELOAD:
                root.onRefresh();
                break;
        }
    }

    @ReactProp(name = "pid")
    @Override
    public void setPid(@NonNull QQWebView webView, String pid) {
        L.e(TAG,  "TRCTQQWebView--setPid:"+pid);
        // Stores the value and tries to load. If pid "a" arrives while dsn is still empty, nothing
        // loads; when dsn "b" arrives, initWebView("a", "b") and loadUrl run. Any later change to
        // either prop reinitialises and reloads.
        mPid = pid;
        webView.setProductId(pid);
        loadUrl(webView);
    }

    @ReactProp(name = "dsn")
    @Override
    public void setDsn(@NonNull QQWebView webView, String dsn) {
        L.e(TAG,  "TRCTQQWebView--setDsn:"+dsn);
        mDsn = dsn;
        webView.setDsn(dsn);
        loadUrl(webView);
    }

    @Override
    public void onCanGoBack(@Nullable View view, @NonNull WritableMap writableMap) {
        // The event is sent only when a React context and a view both exist; the view id routes it
        // to the matching JavaScript component.
        if (getReactApplicationContext() != null && view !=null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(
                    view.getId(),
                    "onCanGoBack",
                    writableMap
            );
        }
    }

    private void loadUrl( QQWebView webView){
        // Both ids must be non-empty before anything loads. initWebView runs first so the device
        // info and listeners are set before the page is loaded.
        if (!TextUtils.isEmpty(mPid) && !TextUtils.isEmpty(mDsn)){
            webView.initWebView(mPid,mDsn);
            webView.loadUrl();
        }
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Registers the four event names as bubbling events, each handled by a prop of the same
        // name.
        return MapBuilder.builder()
                .put(
                        "onGetTitle",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onGetTitle")))
                .put(
                        "onWebProxy",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onWebProxy")))
                .put(
                        "onWebRequestExit",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onWebRequestExit")))
                .put(
                        "onCanGoBack",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onCanGoBack")))
                .build();
    }

    @Override
    public void onGetTitle(@Nullable View view, @NonNull WritableMap writableMap) {
        L.d(TAG,  "TRCTQQWebView--onGetTitle");
        if (getReactApplicationContext() != null && view !=null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(
                    view.getId(),
                    "onGetTitle",
                    writableMap
            );
        }
    }

    @Override
    public void onWebRequestExit(@Nullable View view, @NonNull WritableMap writableMap) {
        if (getReactApplicationContext() != null && view !=null) {
            L.d(TAG,  "TRCTQQWebView--onWebRequestExit");
            getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(
                    view.getId(),
                    "onWebRequestExit",
                    writableMap
            );
        }
    }

    @Override
    public void onWebProxy(@Nullable View view, @NonNull WritableMap writableMap) {
        if (getReactApplicationContext() != null && view !=null) {
            L.d(TAG,  "TRCTQQWebView--onWebProxy");
            getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(
                    view.getId(),
                    "onWebProxy",
                    writableMap
            );
        }
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onDropViewInstance(@NonNull QQWebView view) {
        // Destroys the dropped view's controller. The field is cleared only if it still points at
        // this view, so a newer view stays tracked for onHostDestroy.
        super.onDropViewInstance(view);
        view.onDestroy();
        if (qqWebView == view) {
            qqWebView = null;
        }
    }

    @Override
    public void onHostDestroy() {
        // Destroys only the most recently created view; any earlier views still alive are not
        // reached here.
        if (qqWebView!=null){
            qqWebView.onDestroy();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registers again through the stored context, but only if a view has already set it.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().addLifecycleEventListener(this);
        }
    }
}
