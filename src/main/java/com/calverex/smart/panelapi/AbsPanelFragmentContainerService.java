package com.calverex.smart.panelapi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.service.MicroService;

/**
 * The React Native panel container as a fragment (for the panel tab).
 */
public abstract class AbsPanelFragmentContainerService extends MicroService {

    /** A fragment that shows the panel the launch extras name; the callback hears how it loaded. */
    public abstract Fragment createFragment(Bundle params, OnLoadCallback callback);

    public interface OnLoadCallback {
        void onSuccess();

        void onError(String code, String msg);
    }
}
