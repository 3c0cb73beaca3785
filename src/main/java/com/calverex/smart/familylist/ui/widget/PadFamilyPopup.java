/*
 * Shows a supplied content view in a focusable PopupWindow just below an anchor view, dimming the
 * window behind it while it is open. The first show adjusts the content (background, list divider,
 * divider margins) and creates the popup, and later shows reuse that popup. Each show hooks a
 * pre-draw observer that keeps the container's padding equal to its background's padding. It then
 * positions the popup from the anchor's window location and turns on dimming. Closing through
 * dismiss() or through the popup's own dismissal clears the showing flag, and the dismiss listener
 * also removes the dim and notifies the caller.
 */
package com.calverex.smart.familylist.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.familylist.ui.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.Utils;

public class PadFamilyPopup implements HomeFamilyPopup{

    private Activity mActivity;
    private PopupWindow mPopWindow;

    /**
     * Set to true after a successful showAtLocation, and back to false by dismiss() and by the
     * popup's dismiss listener.
     */
    private Boolean isShowing = false;

    public PadFamilyPopup(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void show(View contentView, View anchorView, OnPopDismissListener listener) {
        // One-time setup: on later calls the contentView argument is ignored, because the popup
        // keeps the view it was created with.
        if (mPopWindow == null) {
            contentView.findViewById(R.id.rl_family_manager).setBackground(null);
            addRecyclerDivider(contentView.findViewById(R.id.rv_func));
            clearDividerPadding(contentView.findViewById(R.id.divider));

            //初始化popupWindow
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // The popup is focusable and outside-touchable and has a background, so touches
            // outside it dismiss it.
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View container = mPopWindow.getContentView().findViewById(R.id.container);
        // This is registered on every call, before the anchor check.
        container.getViewTreeObserver().addOnPreDrawListener(new PaddingObserver(container));

        // An anchor that is missing or not yet laid out ends the call without showing anything,
        // and isShowing stays as it was.
        if (anchorView == null || anchorView.getWidth() <= 0 || anchorView.getHeight() <= 0) {
            L.e("HomeFuncManager", "can not find anchor view");
            return;
        }

        Rect rect = new Rect();
        Drawable background = container.getBackground();
        if (background != null) {
            background.getPadding(rect);
        }

        int[] location = new int[2];
        // Only the anchor's y position is used; the x position comes from a fixed dimension.
        anchorView.getLocationInWindow(location);


        int xOffset = mActivity.getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_p4);
        // Replaced on every show, so only the latest caller's listener is notified.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
                animateWindowAlpha(true);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // x轴偏移量需要减去容器背景的padding
        mPopWindow.showAtLocation((View) mActivity.findViewById(android.R.id.content), Gravity.START | Gravity.TOP,
                xOffset - rect.left,
                location[1] + anchorView.getHeight());
        // Dimming is applied after the popup window is added, so the walk in findDecorView can
        // reach a view that holds window layout params.
        animateWindowAlpha(false);
        isShowing = true;
    }

    /**
     * Toggles FLAG_DIM_BEHIND on the popup window's own params, with dimAmount 0.3 darkening
     * everything behind it. updateViewLayout applies the change to the live window.
     */
    private void animateWindowAlpha(boolean isDismiss) {
        View decorView = findDecorView();
        if (decorView == null) return;
        WindowManager windowManager = (WindowManager) mPopWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
        if (isDismiss) {
            params.flags = params.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.3f;
        }
        windowManager.updateViewLayout(decorView, params);
    }

    /**
     * Returns the first view, from the root upward, whose layout params are
     * WindowManager.LayoutParams, or null when none is found.
     */
    private View findDecorView() {
        // 向上查找持有 WindowManager.LayoutParams 的根视图
        View view = mPopWindow.getContentView().getRootView();
        do {
            if (view == null || view.getLayoutParams() instanceof WindowManager.LayoutParams) {
                return view;
            }
            view = (View) view.getParent();
        } while (view != null);
        return null;
    }

    private void clearDividerPadding(View divider) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        // A left margin of 4dp and a right margin of zero let the divider run to the right edge.
        lp.leftMargin = Utils.convertDpToPixel(divider.getContext(), 4f);
        lp.rightMargin = 0;
        divider.setLayoutParams(lp);
    }

    private void addRecyclerDivider(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new ItemDivider());
    }

    @Override
    public void dismiss() {
        // The flag is cleared before dismissing; the popup's dismiss listener then also runs and
        // removes the dim.
        isShowing = false;
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public Boolean isShowing() {
        return isShowing;
    }

    /**
     * Compares the view's background padding with its actual padding before each draw. When they
     * differ it copies the background padding and returns false, cancelling this frame so the next
     * draw uses the corrected padding; once they match it returns true. The container must have a
     * background.
     */
    private static class PaddingObserver implements ViewTreeObserver.OnPreDrawListener {
        private View mView;
        private Rect mRect;

        public PaddingObserver(View view) {
            this.mView = view;
            this.mRect = new Rect();
        }

        @Override
        public boolean onPreDraw() {
            L.d("PaddingObserver", "onPreDraw -> " + hashCode());
            mView.getBackground().getPadding(mRect);
            if (mRect.left != mView.getPaddingLeft()
                    || mRect.top != mView.getPaddingTop()
                    || mRect.right != mView.getPaddingRight()
                    || mView.getPaddingBottom() != mRect.bottom) {
                L.d("PaddingObserver", "adjust padding to -> " + mRect.toShortString());
                mView.setPadding(mRect.left, mRect.top, mRect.right, mRect.bottom);
                return false;
            }
            return true;
        }
    }

    /**
     * Draws a 1px line just above the bottom edge of each child, starting at that child's tv_title
     * left edge and running to the RecyclerView's right edge. The colour is read once when the
     * decoration is created, and the paint is created on first use.
     */
    private static final class ItemDivider extends RecyclerView.ItemDecoration {
        private Paint mPaint;
        private final int color = ThingTheme.INSTANCE.B4().getN7();

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The upper bound stops one short, so no line is drawn under the last visible child.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                View view = parent.getChildAt(i);
                drawLine(view, parent, c);
            }
        }

        private void drawLine(View view, RecyclerView parent, Canvas c) {
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setStrokeWidth(1f);
                mPaint.setColor(color);
            }

            View titleView = view.findViewById(R.id.tv_title);
            c.drawLine(view.getLeft() + titleView.getLeft(), view.getBottom() - 1, parent.getWidth(), view.getBottom() - 1, mPaint);
        }
    }
}
