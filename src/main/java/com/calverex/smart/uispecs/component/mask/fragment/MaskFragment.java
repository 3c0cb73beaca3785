/*
 * A full-screen Dialog with a transparent background that shows queued guide layouts one at a
 * time. addMask appends a layout and its listener to two parallel queues that stay in step. show
 * does nothing when the queue is empty and otherwise inflates the head of the queue. A tap on a
 * mask that allows it runs dismissFirst, which removes both heads, tells that mask's listener and
 * then each registered callback the layout id, and then either shows the next head or closes the
 * dialog.
 */
package com.calverex.smart.uispecs.component.mask.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.calverex.smart.uispecs.component.mask.bean.MaskBean;
import com.calverex.smart.uispecs.component.mask.listener.DismissListener;
import com.calverex.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A full-screen window over the page that shows the added guide masks one after the other, in
 * the order they were added: a tap on a mask that allows it dismisses it and shows the next; the
 * window closes after the last.
 */
public class MaskFragment extends Dialog {
    private final LinkedList<MaskBean> masks = new LinkedList<>();
    /**
     * Parallel to masks: one entry is added and removed with each mask, so a null listener is
     * allowed and simply skipped.
     */
    private final LinkedList<DismissListener> listeners = new LinkedList<>();
    private final List<MaskDismissCallback> callbacks = new ArrayList<>();
    private final FrameLayout container;

    public MaskFragment(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        setContentView(container);
        // Back press cannot close it, so masks leave only through a tap on one that allows it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void addMaskDismissCallback(MaskDismissCallback callback) {
        callbacks.add(callback);
    }

    public void addMask(MaskBean maskBean, DismissListener dismissListener) {
        masks.add(maskBean);
        listeners.add(dismissListener);
    }

    @Override
    public void show() {
        if (masks.isEmpty()) {
            return;
        }
        showFirst();
        super.show();
    }

    /**
     * Clears the container first so only one mask is on screen; the view is inflated fresh each
     * time from the layout id.
     */
    private void showFirst() {
        MaskBean bean = masks.getFirst();
        container.removeAllViews();
        View mask = LayoutInflater.from(getContext()).inflate(bean.getLayoutId(), container, false);
        container.addView(mask);
        // A mask with clickDismiss false gets no click listener and stays until the dialog is
        // dismissed by other code.
        mask.setOnClickListener(bean.isClickDismiss() ? v -> dismissFirst() : null);
    }

    private void dismissFirst() {
        MaskBean bean = masks.removeFirst();
        DismissListener listener = listeners.removeFirst();
        if (listener != null) {
            listener.onDismiss();
        }
        // Loops over a copy, so a callback that adds another callback while it runs does not cause
        // a ConcurrentModificationException.
        for (MaskDismissCallback callback : new ArrayList<>(callbacks)) {
            callback.onMaskDismiss(bean.getLayoutId());
        }
        // Closes the window after the last mask; otherwise the next queued mask replaces the one
        // just removed.
        if (masks.isEmpty()) {
            dismiss();
        } else {
            showFirst();
        }
    }
}
