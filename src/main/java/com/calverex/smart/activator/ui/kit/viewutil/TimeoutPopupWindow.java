/*
 * Builds and shows a full-screen popup with a tip text, a try-again button and, when allowed, a
 * button for adding manually. The constructor inflates the layout, sizes the window to the screen,
 * and uses ActivatorContext's target category to decide whether the manual button appears. The
 * static show methods check that the activity is alive and post the display onto its decor view.
 * Each button forwards the click to its listener and then dismisses the popup.
 */
package com.calverex.smart.activator.ui.kit.viewutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.Utils;

public class TimeoutPopupWindow extends PopupWindow
{
    private OnClickTimeoutListener mListener;
    private OnClickAddManaulListener addManaulListener;

    public TimeoutPopupWindow(final Context context, String tips, final OnClickTimeoutListener onClickTimeoutListener, OnClickAddManaulListener onClickAddManaulListener) {
        super(context);

        mListener = onClickTimeoutListener;
        addManaulListener = onClickAddManaulListener;

        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow,null);

        this.setContentView(mRootView);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(params);
        // With clipping off the window may extend beyond the screen bounds, and its height is set
        // to the full screen height.
        this.setClippingEnabled(false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(Utils.getScreenHeight(context));
        // Focusable, with a transparent background so only the inflated layout is visible.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        this.setAnimationStyle(R.style.style_timoeut_pop_animation);

        TextView tipView = mRootView.findViewById(R.id.tv_timeout_tips);
        tipView.setText(tips);

        TextView btnManual = mRootView.findViewById(R.id.btn_manual);
        TextView btnTryAgain = mRootView.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A click dismisses the popup only when a listener exists; with a null listener
                // the button does nothing.
                if(null != mListener)
                {
                    mListener.onClickTryAgain();
                    TimeoutPopupWindow.this.dismiss();
                }
            }
        });

        // The manual button appears only with a manual listener and a target category with two or
        // more link modes; a single link mode, a null list or a null category all hide it.
        if(null == addManaulListener
                || null == ActivatorContext.INSTANCE.getTargetActivatorCategory()
                || null == ActivatorContext.INSTANCE.getTargetActivatorCategory().getLinkModes()
                || ActivatorContext.INSTANCE.getTargetActivatorCategory().getLinkModes().size()<=1)
        {
            btnManual.setVisibility(View.GONE);

            // When it stands alone, the try-again button takes the manual button's background and
            // a text color from the theme.
            btnTryAgain.setBackgroundResource(R.drawable.background_btn_manual);
            btnTryAgain.setTextColor(ThingTheme.INSTANCE.M1().getN1());
        }
        else
        {
            btnManual.setVisibility(View.VISIBLE);
            btnTryAgain.setBackgroundResource(R.drawable.background_btn_try_again);
            btnTryAgain.setTextColor(ThingTheme.INSTANCE.getM1());

        }

        // The listener is attached even when the button is hidden; a GONE view receives no clicks.
        btnManual.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(null != addManaulListener)
                {
                    addManaulListener.onClickAddManual();
                    TimeoutPopupWindow.this.dismiss();
                }
            }
        });
    }


    /**
     * Passes no manual listener, so the manual button is always hidden.
     */
    public static void show(final Activity context, String tips, OnClickTimeoutListener onClickTimeoutListener)
    {
        show(context,tips,onClickTimeoutListener,null);
    }

    public static void show(final Activity context, String tips, OnClickTimeoutListener onClickTimeoutListener, OnClickAddManaulListener onClickAddManaulListener)
    {
        if(null == context){
            return;
        }
        // A finishing or destroyed activity gets no popup, since its window is going away.
        if(context.isFinishing() || context.isDestroyed()){
            return;
        }
        final TimeoutPopupWindow view = new TimeoutPopupWindow(context,tips,onClickTimeoutListener, onClickAddManaulListener);

        // Showing is posted to the decor view's queue, so it runs after the current work, for
        // example once the window is attached when called during activity start-up.
        context.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Bottom-centred with zero offsets; with full width and screen height the popup
                // fills the screen.
                view.showAtLocation(context.getWindow()
                        .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    public interface OnClickTimeoutListener
    {
        void onClickTryAgain();
    }

    public interface OnClickAddManaulListener {
        void onClickAddManual();
    }
}
