/*
 * A RelativeLayout that a vertical swipe slides up, so content hanging below the visible window
 * comes into view, or back down to its laid-out place. onMeasure lets the height grow past the
 * parent. onSizeChanged works out how far up the view may go and keeps it in topMin. onTouchEvent
 * turns swipes of more than 10 px into autoMove calls that animate translationY. supportDrag must
 * be called first: it makes the view clickable and adds the top handle icon, which the animation
 * end callback swaps between open and close.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;

public class DragView extends RelativeLayout {

    private float actionDownY;
    private AnimatorSet animatorSet;
    private Context context;
    private ImageView topIcon;
    /**
     * Lowest top the view may reach when slid up, in parent coordinates; 0 means not yet computed,
     * and autoMove checks for that.
     */
    private int topMin;


    public DragView(Context context) {
        this(context,null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Computed only while topMin is still 0. Example: top 1000, visible frame height 1600 and
        // view height 900 give 600 px visible and 300 px hidden, so topMin = 1000 - 300 = 700.
        if (h > 0 && topMin == 0) {

            int height = 0;

            if (context instanceof Activity) {
                Rect rect = new Rect();
                Activity activity = (Activity) context;
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                height = rect.height();

            } else {
                L.e("DragView", "get display frame height error");
            }

            // If no frame height was found, topMin stays 0 and is tried again on the next size
            // change.
            if (height != 0)
                topMin = getTop() - (h-(height-getTop()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured unbounded so the content may extend past the visible area
        int unspec = MeasureSpec.makeMeasureSpec(0
                , MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, unspec);
    }

    public void supportDrag(){
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the later ACTION_MOVE
        // events reach this view.
        setClickable(true);
        if (topIcon == null){
            topIcon = new ImageView(context);
            topIcon.setImageResource(R.drawable.camera_drag_view_open);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The 20 top margin is in raw pixels.
            lp.setMargins(0,20,0,0);
            addView(topIcon,lp);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                actionDownY = event.getRawY();

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // The distance uses raw screen Y, so the view's own translation while it moves
                // does not change it.
                int space = (int) (event.getRawY() - actionDownY);
                boolean toTop;
                if (Math.abs(space) > 10) {
                    toTop = space < 0;
                    // Each move event past the threshold calls autoMove again; a negative
                    // distance, from the finger moving up, targets topMin.
                    autoMove(toTop);
                }
                break;
            }
        }

        /**
         * 继续事件传递
         */
        return super.onTouchEvent(event);
    }

    private void autoMove(final boolean toTop) {

        // While a set is running, a new one is skipped only when topMin is still 0.
        if (animatorSet != null && animatorSet.isRunning()){
            if (topMin == 0)
                return;
        }

        // Target translation: 0 returns the view to its laid-out place; with the example above,
        // toTop gives 700 - 1000 = -300.
        int toPosition = 0;
        if (toTop)
            toPosition = topMin - getTop();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, toPosition);
        animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                topIcon.setImageResource(toTop ? R.drawable.camera_drag_view_close : R.drawable.camera_drag_view_open);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
