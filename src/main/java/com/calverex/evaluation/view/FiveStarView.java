/*
 * Shows a row of five star images from a fixed layout and lets the user pick a rating of 1 to 5 by
 * tapping a star. The constructor inflates the layout and reads the star size before init() looks
 * the stars up, so init must run after inflation. When enabled, a tap lights that many stars
 * through setLikeLevel and then passes the same 1-based value to the registered listener.
 */
package com.calverex.evaluation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverex.evaluation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FiveStarView extends LinearLayout {


    /**
     * Side length of each star in pixels, read from the starWidth attribute.
     */
    private float starWidth = 20;
    private int currentIndex = 0;
    private FiveStarListener listener;
    /**
     * Gates only taps; setLikeLevel still works when called directly while this is false.
     */
    private boolean enable = true;

    private List<ImageView> stars;

    /**
     * 点击星星回调接口
     */
    public interface FiveStarListener {
        void onClickStar(int index);

    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FiveStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.evaluation_view_five_star, this);
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FiveStarView, defStyle, 0);
        // getDimension converts the attribute to pixels, but the fallback 20 is returned as is,
        // without density scaling.
        starWidth = typedArray.getDimension(R.styleable.FiveStarView_starWidth, 20);
        typedArray.recycle();
        init();
    }

    public FiveStarView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public FiveStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        final ImageView star1 = (ImageView) findViewById(R.id.iv_star1);
        final ImageView star2 = (ImageView) findViewById(R.id.iv_star2);
        final ImageView star3 = (ImageView) findViewById(R.id.iv_star3);
        final ImageView star4 = (ImageView) findViewById(R.id.iv_star4);
        final ImageView star5 = (ImageView) findViewById(R.id.iv_star5);
        // List order follows iv_star1 to iv_star5, so position i is the star for rating i + 1.
        stars = new ArrayList<>(Arrays.asList(star1, star2, star3, star4, star5));
        for (int i = 0; i < stars.size(); i++) {
            // Copied into a final local so that each click listener keeps its own position.
            final int index = i;
            ImageView iv2 = stars.get(i);
            // The cast assumes each star's parent in the layout is a LinearLayout; each star is
            // made square at starWidth.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv2.getLayoutParams();
            layoutParams.width = (int) starWidth;
            layoutParams.height = (int) starWidth;
            iv2.setLayoutParams(layoutParams);
            iv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!enable) return;
                    setLikeLevel(index + 1);
                    if (listener != null) {
                        listener.onClickStar(index + 1);
                    }
                }
            });
        }
    }

    public void setFiveStarListener(FiveStarListener listener) {
        this.listener = listener;
    }

    /**
     * 设置喜欢程度
     *
     * @param level
     */
    public void setLikeLevel(int level) {
        // Out-of-range levels are ignored, and 0 dims every star.
        if (level < 0 || level > 5) {
            return;
        }
        this.currentIndex = level;
        // For level 3, positions 0 to 2 get the highlight color and positions 3 and 4 get the
        // dimmed color.
        for (int i = 0; i < stars.size(); i++) {
            // set star lighted
            if (level > i) {
                stars.get(i).setColorFilter(getContext().getResources().getColor(R.color.color_FFBD28));
            } else {
                stars.get(i).setColorFilter(getContext().getResources().getColor(R.color.thing_theme_color_b4_n7));
            }
        }
    }
}
