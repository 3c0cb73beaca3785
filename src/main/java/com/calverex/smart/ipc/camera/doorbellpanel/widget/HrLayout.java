package com.calverex.smart.ipc.camera.doorbellpanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The doorbell call's drawer at the bottom (the door locks): while dragging is supported, a swipe
 * up on its handle (the touch view) opens it, a swipe down closes it, a tap toggles it. The drawer
 * is the layout's content moved down by all but the handle's height when closed. The scroll state
 * listener is told 1 when it opens, 0 when it closes.
 */
public class HrLayout extends RelativeLayout {

    public interface OnScrollStateListener {
        void onScrollState(int state);
    }

    private View touchView;
    private boolean supportDrag;
    private boolean open;
    private float downY;
    private OnScrollStateListener scrollStateListener;
    private final int touchSlop;

    public HrLayout(Context context) {
        this(context, null);
    }

    public HrLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The handle that is swiped or tapped. */
    public void addTouchView(View view) {
        touchView = view;
        view.setOnTouchListener((v, event) -> {
            if (!supportDrag) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                    float dy = event.getRawY() - downY;
                    if (Math.abs(dy) < touchSlop) {
                        setOpen(!open);
                    } else {
                        setOpen(dy < 0);
                    }
                    return true;
                default:
                    return true;
            }
        });
    }

    public void setSupportDrag(boolean supportDrag) {
        this.supportDrag = supportDrag;
        if (!supportDrag) {
            open = false;
            setTranslationY(0);
        }
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        scrollStateListener = listener;
    }

    private void setOpen(boolean open) {
        boolean changed = this.open != open;
        this.open = open;
        int handle = touchView == null ? 0 : touchView.getHeight();
        setTranslationY(open ? 0 : Math.max(0, getHeight() - handle));
        if (changed && scrollStateListener != null) {
            scrollStateListener.onScrollState(open ? 1 : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (supportDrag && !open) {
            int handle = touchView == null ? 0 : touchView.getHeight();
            setTranslationY(Math.max(0, getHeight() - handle));
        }
    }
}
