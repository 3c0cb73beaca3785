/*
 * Makes a placeholder view visible and runs a translate animation on its inner animation view,
 * whose background drawable is picked from the mini app's current dark or light theme; start
 * begins this and stop clears the animation.
 */
package com.zenlanex.smart.gzlminiapp.core.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;

public class SkeletonUtil {
    private View mainView;
    private View animationView;

    public SkeletonUtil(View mainView) {
        this.mainView = mainView;
        this.animationView = this.mainView.findViewById(R.id.miniapp_animation_view);
    }

    public void start(String appId) {
        mainView.setVisibility(View.VISIBLE);
        boolean isAppCurrentDark = AppThemeUtil.getThemeConfigUtil(appId).isAppCurrentDark();
        if (isAppCurrentDark) {
            animationView.setBackgroundResource(R.drawable.miniapp_blur_dark);
        } else {
            animationView.setBackgroundResource(R.drawable.miniapp_blur_light);
        }
        Animation translateAnimation = AnimationUtils.loadAnimation(mainView.getContext(), R.anim.gzl_miniapp_translate_xy);
        animationView.startAnimation(translateAnimation);
    }

    public void stop() {
        // Only the animation is cleared; the visibility set in start is left as it is.
        animationView.clearAnimation();
    }
}
