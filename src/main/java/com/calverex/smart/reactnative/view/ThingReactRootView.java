package com.calverex.smart.reactnative.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.ReactRootView;

/**
 * The container of a panel's React root view: tells its listener when the root view it holds is
 * attached to its React instance.
 */
public class ThingReactRootView extends FrameLayout {
    private ReactRootViewLoadedListener mLoadedListener;

    public ThingReactRootView(Context context) {
        super(context);
    }

    public ThingReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReactRootViewLoadedListener(ReactRootViewLoadedListener listener) {
        mLoadedListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ReactRootView) {
            ((ReactRootView) child).setEventListener(rootView -> {
                if (mLoadedListener != null) {
                    mLoadedListener.onLoadComplete();
                }
            });
        }
    }

    public interface ReactRootViewLoadedListener {
        void onLoadComplete();
    }
}
