/*
 * A pull-to-refresh header that drives a Lottie animation and a status text from the swipe
 * layout's callbacks. The constructors read the pull threshold in pixels, and onFinishInflate
 * binds the views, loads the pull clip and recolors its stroke layers once the clip has loaded.
 * onPrepare restarts the pull clip and arms completion, onMove scrubs the clip by pull distance,
 * onRelease loops the refreshing clip, and onComplete plays the done clip. The callbacks use
 * ivRefresh and tvRefresh without null checks, so inflation must finish before the first callback.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

import java.util.List;

/**
 * 下拉刷新 UI
 */
public class CustomRefreshHeadLayout extends SwipeRefreshHeaderLayout {
    public static final String TAG = "UISPECS_CUSTOM_REFRESH";

    private static final String ANI_PULL = "homepage_ani_refresh_pull.json";
    private static final String ANI_REFRESH = "homepage_ani_refresh_refresh.json";
    private static final String ANI_DONE = "homepage_ani_refresh_done.json";

    private static final int STATUS_INIT = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_CONMPLETE = 2;

    private LottieAnimationView ivRefresh;
    private TextView tvRefresh;

    private int mHeaderHeight;

    /**
     * Only onPrepare sets START and only onComplete sets COMPLETE, and the empty onReset leaves it
     * alone, so the done clip plays at most once per prepare cycle.
     */
    private int mStatus = STATUS_INIT;

    public CustomRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This is the pull distance at which the header shows full progress, and it is also the
        // divisor in onMove's progress math.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.uispecs_refresh_pull_offset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivRefresh = (LottieAnimationView) findViewById(R.id.iv_load);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.loop(true);

        final int color1 = ContextCompat.getColor(getContext(), R.color.thing_theme_color_b1_n1);
        ivRefresh.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The "**" wildcard resolves every key path in the loaded composition, and only
                // paths whose element at depth 2 matches the named stroke layer get the color
                // override.
                List<KeyPath> keyPaths = ivRefresh.resolveKeyPath(new KeyPath("**"));
                for (KeyPath keyPath : keyPaths) {
                    if (keyPath.matches("Thing Theme Stroke 1", 2)) {
                        ivRefresh.addValueCallback(keyPath,
                                LottieProperty.STROKE_COLOR,
                                new SimpleLottieValueCallback<Integer>() {
                                    @Override
                                    public Integer getValue(LottieFrameInfo<Integer> lottieFrameInfo) {
                                        // This returns the theme color captured once at inflation,
                                        // so every frame draws that stroke with the same fixed
                                        // value.
                                        return color1;
                                    }
                                });
                    }
                }
            }
        });
    }

    private void startAni(String aniJson, boolean loop) {
        // The running clip is cancelled before the new file is set, so the new clip then starts
        // from its beginning with its own loop flag.
        ivRefresh.cancelAnimation();
        ivRefresh.setAnimation(aniJson);
        ivRefresh.loop(loop);
        ivRefresh.playAnimation();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Moves reported during the completion phase are ignored, so the done clip and its text
        // are not overwritten.
        if (!isComplete) {
            if (y >= mHeaderHeight) {
                tvRefresh.setText(R.string.thing_home_tip_refresh_start);
                ivRefresh.setMinAndMaxProgress(0f, 1f);
            } else if (y < mHeaderHeight) {
                tvRefresh.setText(R.string.thing_home_tip_refreshing);
                // Below the threshold only a one-pixel slice of progress is played, so the frame
                // follows the finger. For example, with mHeaderHeight 100 and y 40 the range is
                // 0.39 to 0.40.
                ivRefresh.setMinAndMaxProgress((float) (y - 1) / mHeaderHeight, (float) y / mHeaderHeight);
                ivRefresh.resumeAnimation();
            }
        }
    }

    @Override
    public void onPrepare() {
        L.d(TAG, "onPrepare()");
        // The pull clip plays once without looping, and START arms onComplete.
        startAni(ANI_PULL, false);
        mStatus = STATUS_START;
    }

    @Override
    public void onRelease() {
        L.d(TAG, "onRelease()");
        startAni(ANI_REFRESH, true);
    }

    @Override
    public void onRefresh() {
        L.d(TAG, "onRefresh()");
        tvRefresh.setText(R.string.thing_home_tip_refreshing);
    }

    @Override
    public void onComplete() {
        L.d(TAG, "onComplete() " + mStatus);
        // This guard makes a repeated onComplete, or one with no onPrepare since the last
        // completion, do nothing.
        if (mStatus == STATUS_START) {
            tvRefresh.setText(R.string.thing_home_tip_refresh_over);
            startAni(ANI_DONE, false);
            mStatus = STATUS_CONMPLETE;
        }
    }
}
