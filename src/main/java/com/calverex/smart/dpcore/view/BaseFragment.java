/*
 * Each lifecycle override runs the Fragment's own step first, then passes the same step to the
 * container if one has been set. With none set, the fragment behaves as a plain Fragment. The
 * container is only held here, so it must be set before the fragment is created to receive
 * onCreate. One set later misses the steps already past and gets only the rest.
 */
package com.calverex.smart.dpcore.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.dpcore.container.base.ThingDPCContainer;

/**
 * A fragment that shows a container and hands it the page's life cycle.
 */
public class BaseFragment extends Fragment {
    /**
     * Null until setMTYDPCContainer is called; every callback checks it before forwarding.
     */
    private ThingDPCContainer mTYDPCContainer;

    public ThingDPCContainer getMTYDPCContainer() {
        return mTYDPCContainer;
    }

    public void setMTYDPCContainer(ThingDPCContainer container) {
        mTYDPCContainer = container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mTYDPCContainer != null) {
            // The container gets the fragment itself here, not the saved Bundle.
            mTYDPCContainer.onCreate(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mTYDPCContainer != null) {
            // The created view and Bundle are not passed on; the container gets only the signal.
            mTYDPCContainer.onViewCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mTYDPCContainer != null) {
            mTYDPCContainer.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTYDPCContainer != null) {
            mTYDPCContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTYDPCContainer != null) {
            mTYDPCContainer.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTYDPCContainer != null) {
            mTYDPCContainer.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTYDPCContainer != null) {
            mTYDPCContainer.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTYDPCContainer != null) {
            // Request code, result code and data go on unchanged.
            mTYDPCContainer.onActivityResult(requestCode, resultCode, data);
        }
    }
}
