/*
 * Forwards the Android fragment lifecycle callbacks it overrides to a global view injector from
 * AppUiSdkConfig, then logs the page name with the event. Each override calls the superclass
 * first. It then fetches the injector again and skips forwarding when it is null, so the fragment
 * runs with no injector configured. onViewCreated hands over the current toolbar reference, which
 * is null unless initToolbar ran earlier, plus a freshly computed title color so the injector can
 * style the view.
 */
package com.calverex.stencil.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.stencil.app.AppUiSdkConfig;

public abstract class BaseFragment extends InternalFragment{

    private final static String TAG = "BaseFragment";

    @Override
    public void onResume() {
        super.onResume();
        AppUiSdkConfig.FragmentViewInjector injector = AppUiSdkConfig.getInjector();
        if (injector != null) {
            injector.onResume(this);
        }
        L.d(TAG, getPageName() + "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUiSdkConfig.FragmentViewInjector injector = AppUiSdkConfig.getInjector();
        if (injector != null) {
            injector.onPause(this);
        }
        L.d(TAG, getPageName() + "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cached toolbar makes the null-checked toolbar helpers do nothing until a
        // new view exists. It also lets initToolbar, which only searches while the field is null,
        // find the toolbar of the next view.
        mToolBar = null;
        AppUiSdkConfig.FragmentViewInjector injector = AppUiSdkConfig.getInjector();
        if (injector != null) {
            injector.onDestroyView(this);
        }
        L.d(TAG, getPageName() + "onDestroyView");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        AppUiSdkConfig.FragmentViewInjector injector = AppUiSdkConfig.getInjector();
        if (injector != null) {
            injector.onAttach(context,this);
        }
        L.d(TAG, getPageName() + "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUiSdkConfig.FragmentViewInjector injector = AppUiSdkConfig.getInjector();
        if (injector != null) {
            injector.onDetach(this);
        }
        L.d(TAG, getPageName() + "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUiSdkConfig.FragmentViewInjector injector = AppUiSdkConfig.getInjector();
        if (injector != null) {
            injector.onDestroy(this);
        }
        L.d(TAG, getPageName() + "onDestroy");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUiSdkConfig.FragmentViewInjector injector = AppUiSdkConfig.getInjector();
        if (injector != null) {
            // The color is recomputed from getTitleBarTitleColor here rather than read from
            // mTitleColor, so it reflects the theme setting even if initToolbar never ran.
            injector.onViewCreated(this, view, mToolBar, getTitleBarTitleColor());
        }
    }

}
