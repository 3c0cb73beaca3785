package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The content part of a FamilyDialog: a view inflated from a layout, and the value it holds
 * (handed to the footer's listener when a button is tapped).
 */
public abstract class IContentManager {

    protected WeakReference<Context> activityWeakReference;

    protected View mContentView;

    public IContentManager(Context context, int layoutId, ViewGroup root) {
        activityWeakReference = new WeakReference<>(context);
        mContentView = LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    /** A content part whose view is built in code. */
    protected IContentManager(Context context, View contentView) {
        activityWeakReference = new WeakReference<>(context);
        mContentView = contentView;
    }

    public View getContentView() {
        return mContentView;
    }

    public abstract Object getData();
}
