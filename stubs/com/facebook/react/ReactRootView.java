// Stands in for React Native's ReactRootView as the panel host's own build of React Native has it (the
// constructor that also takes the host's extras). React Native's JS engine doesn't run here, so the
// view attaches to its instance and says so, but no app renders into it and it sends no touch to JS.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.surface.ReactStage;
import com.facebook.react.uimanager.ReactRoot;
import com.facebook.react.uimanager.RootView;
import com.facebook.react.uimanager.common.UIManagerType;

import java.util.concurrent.atomic.AtomicInteger;

/** The view a React app's main component runs in. */
public class ReactRootView extends FrameLayout implements RootView, ReactRoot {
    /** Told when the view is attached to its running instance. */
    public interface ReactRootViewEventListener {
        void onAttachedToReactInstance(ReactRootView rootView);
    }

    private final AtomicInteger mState = new AtomicInteger(STATE_STOPPED);
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private String mInitialUITemplate;
    private ReactRootViewEventListener mRootViewEventListener;
    private int mRootViewTag;
    private int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A root view of a host whose instances carry these extras (the instance's context keeps them). */
    public ReactRootView(Context context, Bundle extra) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        startReactApplication(reactInstanceManager, moduleName, null);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        startReactApplication(reactInstanceManager, moduleName, initialProperties, null);
    }

    /** Attaches the view to the instance, which is started if it is not yet. */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties,
                                      String initialUITemplate) {
        if (mReactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        mInitialUITemplate = initialUITemplate;
        reactInstanceManager.createReactContextInBackground();
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
        mState.set(STATE_STOPPED);
    }

    @Override
    public void onStage(int stage) {
        if (stage == ReactStage.ON_ATTACH_TO_INSTANCE) {
            onAttachedToReactInstance();
        }
    }

    public void onAttachedToReactInstance() {
        mState.set(STATE_STARTED);
        if (mRootViewEventListener != null) {
            mRootViewEventListener.onAttachedToReactInstance(this);
        }
    }

    public void setEventListener(ReactRootViewEventListener eventListener) {
        mRootViewEventListener = eventListener;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    @Override
    public String getJSModuleName() {
        return mJSModuleName;
    }

    @Override
    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public void setAppProperties(Bundle appProperties) {
        mAppProperties = appProperties;
    }

    @Override
    public String getInitialUITemplate() {
        return mInitialUITemplate;
    }

    @Override
    public int getUIManagerType() {
        return UIManagerType.DEFAULT;
    }

    @Override
    public int getRootViewTag() {
        return mRootViewTag;
    }

    @Override
    public void setRootViewTag(int rootViewTag) {
        mRootViewTag = rootViewTag;
    }

    /** No JS runs the app here. */
    @Override
    public void runApplication() {
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return this;
    }

    @Override
    public int getWidthMeasureSpec() {
        return mWidthMeasureSpec;
    }

    @Override
    public int getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }

    @Override
    public void setShouldLogContentAppeared(boolean shouldLogContentAppeared) {
    }

    @Override
    public String getSurfaceID() {
        return mJSModuleName;
    }

    @Override
    public AtomicInteger getState() {
        return mState;
    }

    @Override
    public void onChildStartedNativeGesture(View childView, MotionEvent ev) {
    }

    @Override
    public void onChildStartedNativeGesture(MotionEvent ev) {
    }

    @Override
    public void onChildEndedNativeGesture(View childView, MotionEvent ev) {
    }

    @Override
    public void handleException(Throwable t) {
        throw new RuntimeException(t);
    }

    /** No JS listens here. */
    void sendEvent(String eventName, WritableMap params) {
    }
}
