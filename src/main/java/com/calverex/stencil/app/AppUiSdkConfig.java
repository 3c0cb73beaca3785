/*
 * Keeps one app-wide FragmentViewInjector in a static field: setInjector replaces any earlier
 * injector (null clears it), and getInjector returns null until one is set.
 */
package com.calverex.stencil.app;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/** Lets the app hook into the life of every BaseFragment (one injector for the whole app). */
public class AppUiSdkConfig {

    public interface FragmentViewInjector {
        void onAttach(Context context, Fragment fragment);

        void onViewCreated(Fragment fragment, View view, Toolbar toolbar, int titleColor);

        void onResume(Fragment fragment);

        void onPause(Fragment fragment);

        void onDestroyView(Fragment fragment);

        void onDestroy(Fragment fragment);

        void onDetach(Fragment fragment);
    }

    /**
     * Volatile, so an injector set on one thread is seen by fragments reading it on another; the
     * last call to setInjector wins.
     */
    private static volatile FragmentViewInjector injector;

    public static void setInjector(FragmentViewInjector fragmentViewInjector) {
        injector = fragmentViewInjector;
    }

    public static FragmentViewInjector getInjector() {
        return injector;
    }
}
