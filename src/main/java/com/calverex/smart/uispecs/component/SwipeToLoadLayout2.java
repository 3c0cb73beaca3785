package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.swipetoloadlayout.SwipeTrigger2;

/**
 * A SwipeToLoadLayout whose header may have a second pull phase: pulled far enough, the header
 * scrolls down over the whole layout (scrollTop2Bottom) and is told when it hits the bottom.
 */
public class SwipeToLoadLayout2 extends SwipeToLoadLayout {
    private boolean secondPullEnabled;

    public SwipeToLoadLayout2(Context context) {
        super(context);
    }

    public SwipeToLoadLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSecondPullEnabled() {
        return secondPullEnabled;
    }

    public void setSecondPullEnabled(boolean enabled) {
        secondPullEnabled = enabled;
    }

    /** Moves the content down to the layout's bottom over duration ms, then tells the second-phase headers. */
    public void scrollTop2Bottom(int duration) {
        View target = findViewById(R.id.swipe_target);
        Runnable hitBottom = () -> {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof SwipeTrigger2) {
                    ((SwipeTrigger2) getChildAt(i)).onHitBottom();
                }
            }
        };
        if (target == null) {
            hitBottom.run();
            return;
        }
        target.animate().translationY(getHeight()).setDuration(duration).withEndAction(hitBottom).start();
    }
}
