/*
 * A text view that shows or hides a recommendation string with a 300 ms animation.
 * updateRecommendText drops null or unchanged text, then posts either a fade-in or a
 * fade-and-shrink to the view's message queue, so the work runs later with the view's size at that
 * time. Padding sums for width and height are computed in the constructor and again after each
 * measure while either one is still zero.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

public class DeviceRecommendSceneView extends AppCompatTextView {

    private static final String TAG = "DeviceRecommendSceneView";
    /**
     * Starts empty, so a first call with an empty string counts as unchanged and neither animation
     * runs.
     */
    private String mRecommendText = "";
    private float paddingWidth;
    private float paddingHeight;

    public DeviceRecommendSceneView(Context context) {
        this(context, null);
    }

    public DeviceRecommendSceneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceRecommendSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaddingWidth();
    }

    /**
     * Recomputes only while a sum is zero. Example: padding 8 left and 8 right, a right drawable
     * 24 wide and drawable padding 4 give 8 + 8 + 24 + 4 * 2 = 48.
     */
    private void initPaddingWidth() {
        if (paddingWidth == 0 || paddingHeight == 0) {

            // Index 2 of getCompoundDrawables is the right-hand drawable; a missing one counts as
            // width 0.
            final Drawable rightDrawable = getCompoundDrawables()[2];
            float rightDrawableWidth = 0;
            if (rightDrawable != null) {
                rightDrawableWidth = rightDrawable.getIntrinsicWidth();
            }
            paddingWidth = getPaddingLeft() + getPaddingRight() + rightDrawableWidth + getCompoundDrawablePadding() * 2;
            paddingHeight = getPaddingTop() + getPaddingBottom();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initPaddingWidth();
    }


    public void updateRecommendText(String recommendText) {
        String oriText = mRecommendText;
        // Null is ignored, and text equal to the current text returns early so a running animation
        // is not restarted.
        if (recommendText == null || oriText.equals(recommendText)) {
            return;
        }
        this.mRecommendText = recommendText;
        // An empty string hides the view; any other text shows it.
        if (TextUtils.isEmpty(recommendText)) {
            hideRecommend();
        } else {
            showRecommend();
        }
    }

    private void showRecommend() {
        post(new Runnable() {

            @Override
            public void run() {
                // Alpha is zeroed before the view turns visible so the new text does not flash at
                // full opacity before the fade begins.
                setAlpha(0);
                // A hide animation still running is replaced below before it restores the size
                // limits it shrank, so they are restored here.
                if (getAnimation() != null && !getAnimation().hasEnded()) {
                    setMinWidth(0);
                    setMinHeight(0);
                    setMaxWidth(Integer.MAX_VALUE);
                    setMaxHeight(Integer.MAX_VALUE);
                }
                setVisibility(View.VISIBLE);
                setText(mRecommendText);
                Animation textShowAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        super.applyTransformation(interpolatedTime, t);
                        // Alpha tracks the interpolated time, rising from 0 to 1 along the
                        // accelerate curve.
                        setAlpha(interpolatedTime);
                    }
                };
                textShowAnimation.setDuration(300);
                textShowAnimation.setInterpolator(new AccelerateInterpolator());
                startAnimation(textShowAnimation);
            }
        });
    }

    private void hideRecommend() {
        post(new Runnable() {

            @Override
            public void run() {
                // The size is read once when the posted task runs, so every frame scales down from
                // the size before hiding.
                final int width = getWidth();
                final int height = getHeight();
                Animation textHideAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        super.applyTransformation(interpolatedTime, t);
                        setAlpha(1 - interpolatedTime);
                        // setWidth and setHeight fix the size in pixels; for a view 200 px wide,
                        // interpolated time 0.5 gives 100 px.
                        setWidth((int) (width * (1 - interpolatedTime)));
                        setHeight((int) (height * (1 - interpolatedTime)));
                        // Only frames with interpolated time above 0.99 reach this branch, so the
                        // view ends up GONE at the close of the animation.
                        if (interpolatedTime > 0.99) {
                            setVisibility(View.GONE);
                            // restore the size limits changed by setWidth/setHeight
                            setMinimumHeight(0);
                            setMinimumWidth(0);
                            setMaxHeight(Integer.MAX_VALUE);
                            setMaxWidth(Integer.MAX_VALUE);
                        }
                    }
                };
                textHideAnimation.setDuration(300);
                textHideAnimation.setInterpolator(new AccelerateInterpolator());
                startAnimation(textHideAnimation);
            }
        });
    }

}
