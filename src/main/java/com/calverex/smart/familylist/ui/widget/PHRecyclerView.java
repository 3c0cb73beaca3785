/*
 * Caps a RecyclerView's height at two thirds of one screen side and, when
 * ThingPadUtil.isPadLandScapeMode() was true at construction, forces its width to one third of a
 * side. The constructor computes both limits once from the display metrics, and getSize picks the
 * longer or shorter side depending on that flag.
 */
package com.calverex.smart.familylist.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.basic.pad.ThingPadUtil;

public class PHRecyclerView extends RecyclerView {

    private int mMaxHeight;
    private int mMaxWidth = 0;
    private final boolean pad;

    public PHRecyclerView(Context context) {
        this(context, null);
    }

    public PHRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PHRecyclerView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        pad = ThingPadUtil.isPadLandScapeMode();
            // For a 1080x2400 display with pad false, the height limit is 2400*2/3 = 1600. With
            // pad true, it is 1080*2/3 = 720 and the width is 2400/3 = 800.
            mMaxHeight = (int)((getSize(dm,false,pad)* 2.0f/ 3.0f));
        mMaxWidth = (int)(getSize(dm,true,pad) * 1.0f / 3.0f);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度最多为屏幕高度的2/3,平板模式下宽度固定为屏幕宽度的1/3
        heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        if (pad) {
            widthSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec,heightSpec);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /**
     * With pad set, the width uses the longer side and the height the shorter; without it, the two
     * are swapped.
     */
    private int getSize(DisplayMetrics dm,boolean isWidth,boolean pad){
        if(pad){
            return isWidth?Math.max(dm.widthPixels,dm.heightPixels)
                    :Math.min(dm.widthPixels,dm.heightPixels);
        }else{
            return isWidth?Math.min(dm.widthPixels,dm.heightPixels)
                    :Math.max(dm.widthPixels,dm.heightPixels);
        }
    }
}
