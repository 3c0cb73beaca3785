/*
 * A fragment base that shows a React Native screen through a BaseThingReactDelegate supplied by a
 * subclass. onCreateView inflates the layout and finds the ThingReactRootView. onViewCreated then
 * asks createReactDelegate for the delegate and calls its onCreate. The resume, pause,
 * destroy-view, destroy, activity-result and permission callbacks are each forwarded after the
 * fragment's own super call, and every forward is skipped when the delegate is null. Back presses
 * that React Native leaves unhandled go to the activity's back dispatcher.
 */
package com.calverex.smart.reactnative.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.calverex.react_native_container.R;
import com.calverex.smart.reactnative.delegate.BaseThingReactDelegate;
import com.calverex.smart.reactnative.view.ThingReactRootView;
import com.calverex.stencil.base.fragment.BaseFragment;

public abstract class BaseThingReactNativeFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {
    protected ThingReactRootView mThingReactRootView;
    /**
     * Set in onViewCreated and replaced each time the view is recreated; it is null before that,
     * or when the subclass returns none.
     */
    private BaseThingReactDelegate mDelegate;

    public BaseThingReactDelegate getDelegate() {
        return mDelegate;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An overriding layout must still contain a view with id thing_fragment_reactroot, because
        // the listener is set on it without a null check.
        View inflate = getReactRootView(inflater, container);

        mThingReactRootView = inflate.findViewById(R.id.thing_fragment_reactroot);
        // The subclass's loaded listener is attached before the delegate exists.
        mThingReactRootView.setReactRootViewLoadedListener(getReactRootViewLoadedListener());
        return inflate;
    }

    protected View getReactRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_rn_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after the view so that mThingReactRootView is already set when the subclass
        // builds the delegate.
        mDelegate = createReactDelegate();

        if (mDelegate != null) {
            mDelegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mDelegate != null) {
            // Passes this fragment as the handler for back presses that React Native does not
            // consume.
            mDelegate.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mDelegate != null) {
            mDelegate.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The React root view goes with the view; a recreated view gets a new delegate and root
        // view on the same instance.
        if (mDelegate != null) {
            mDelegate.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDelegate != null) {
            // By this point onDestroyView has already cleared the root view, so the delegate's
            // destroy only tears down the native host.
            mDelegate.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mDelegate != null) {
            mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        Activity activity = getActivity();
        // Activities that are not AppCompatActivity get no back action here.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity add = (AppCompatActivity) activity;
            add.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     *  创建 rn delegate
     * @return rn delegate
     */
    protected abstract BaseThingReactDelegate createReactDelegate();

    /**
     * 获取 ReactRootView Loaded 监听
     * @return 返回 rn Loaded 事件监听
     */
    protected abstract ThingReactRootView.ReactRootViewLoadedListener getReactRootViewLoadedListener();
}
