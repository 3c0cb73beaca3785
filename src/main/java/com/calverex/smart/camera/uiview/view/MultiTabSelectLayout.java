/*
 * Lets the user pick a 4-, 9- or 16-channel layout from a row of text tabs with a sliding cursor
 * underneath. showChannelList decides from a list of strings which tabs are shown, gives each
 * shown tab an equal share of the available width, and places the cursor under the current choice.
 * A tab tap goes through setSelectMode, which moves the cursor by translationX (animated or at
 * once), recolors the old and new tab, stores mChannel and notifies OnSelectedListener.
 * showChannelList has to run before setSelectMode can succeed, since tab positions come from
 * showViewList and itemWidth. The setVisibility override keeps the whole strip hidden unless at
 * least two tabs are offered.
 */
package com.calverex.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiTabSelectLayout extends LinearLayout {

    private TextView select4Txt, select9Txt, select16Txt;
    /**
     * A value of -1 means no width was supplied through setViewWidthHeight, in which case
     * showChannelList falls back to the device screen size.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    private View mView;
    /**
     * Currently selected layout, 4, 9 or 16 once set; it starts at 0, which getSelectedView maps
     * to null, so no tab is highlighted and the first setSelectMode call always counts as a
     * change.
     */
    private int mChannel;
    private View viewCursor;
    /**
     * Pixel width given to each visible tab and to the cursor, and also the step between cursor
     * stops; it stays 0 until showChannelList finds at least two tabs.
     */
    private int itemWidth;
    private ValueAnimator mValueAnimator;
    public static final int ANIM_TIME = 300;
    private int fullIconWidth;
    private int padding;
    /**
     * Visible tabs, always in 4, 9, 16 order; a tab's index here multiplied by itemWidth is the
     * cursor's translationX for that tab.
     */
    private List<TextView> showViewList;
    /**
     * Gate read by the setVisibility override; showChannelList leaves it true only when it found
     * two or more tabs.
     */
    private boolean canVisible;
    private OnSelectedListener onSelectedListener;

    public MultiTabSelectLayout(Context context) {
        super(context);
        init(context);
    }

    public MultiTabSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiTabSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the inflated children to this layout, and every
        // later findViewById runs on the returned view.
        mView = mInflater.inflate(R.layout.camera_activity_multi_select_mode, this);

        padding = (int) context.getResources().getDimension(R.dimen.thing_dp_4);
        fullIconWidth = (int) context.getResources().getDimension(R.dimen.thing_dp_56);
        viewCursor = mView.findViewById(R.id.view_cursor);

        select4Txt = (TextView) mView.findViewById(R.id.multi_select_4);
        select9Txt = (TextView) mView.findViewById(R.id.multi_select_9);
        select16Txt = (TextView) mView.findViewById(R.id.multi_select_16);

        select4Txt.setText("4" + context.getString(R.string.ipc_nvr_channel_unit));
        select9Txt.setText("9" + context.getString(R.string.ipc_nvr_channel_unit));
        select16Txt.setText("16" + context.getString(R.string.ipc_nvr_channel_unit));

        // Each tab tap requests its layout with the sliding animation; setSelectMode ignores a tap
        // on the tab that is already selected.
        RXClickUtils.clickView(select4Txt, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                setSelectMode(4, true);
            }
        });

        RXClickUtils.clickView(select9Txt, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                setSelectMode(9, true);
            }
        });

        RXClickUtils.clickView(select16Txt, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                setSelectMode(16, true);
            }
        });

        showViewList = new ArrayList<>();
    }

    public View getChildView(int id) {
        if (mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }

    public void setViewWidthHeight(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /**
     * 根据设备能力级,显示可选的布局
     */
    public void showChannelList(List<String> list, Activity activity) {
        canVisible = true;
        // The fallback takes the shorter screen side, so the strip is sized to the portrait width
        // even in landscape; a width supplied earlier through setViewWidthHeight is kept.
        if (screenWidth < 0) {
            screenWidth = Math.min(WidgetUtils.getScreenWidth(activity),WidgetUtils.getScreenHeight(activity));
        }
        // Cleared first so repeated calls rebuild the list; with a null list it stays empty, the
        // tabs keep their old visibility, and the size check below hides the whole strip.
        showViewList.clear();
        if (list != null) {
            if (list.contains("4")) {
                select4Txt.setVisibility(VISIBLE);
                showViewList.add(select4Txt);
            } else {
                select4Txt.setVisibility(GONE);
            }
            if (list.contains("9")) {
                select9Txt.setVisibility(VISIBLE);
                showViewList.add(select9Txt);
            } else {
                select9Txt.setVisibility(GONE);
            }
            if (list.contains("16")) {
                select16Txt.setVisibility(VISIBLE);
                showViewList.add(select16Txt);
            } else {
                select16Txt.setVisibility(GONE);
            }
        }
        int showSize = showViewList.size();
        if (showSize > 1) {
            canVisible = true;
            // Tabs share the width left after the icon and the padding on both sides. Example:
            // width 1080, icon 168 and padding 12 px leave 1080 - 168 - 24 = 888, so three tabs
            // get 296 px each and the cursor stops at 0, 296 or 592.
            itemWidth = (screenWidth - fullIconWidth - padding * 2)/ showSize;
            for (View view : showViewList) {
                setViewWidth(view, itemWidth);
            }

            setViewWidth(viewCursor, itemWidth);

            // Re-places the cursor under the current layout without animation or recoloring, since
            // the tab widths may just have changed; if that tab is now hidden the cursor is left
            // where it was.
            TextView endText = getSelectedView(mChannel);
            int index = showViewList.indexOf(endText);
            if (index != -1) {
                int end = index * itemWidth;
                viewCursor.setTranslationX(end);
            }

        } else {
            // With zero or one tab there is nothing to choose, so the strip hides and later
            // VISIBLE requests are refused.
            canVisible = false;
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE included, becomes GONE, and VISIBLE is honored
        // only while canVisible holds.
        if (visibility == VISIBLE && canVisible) {
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(GONE);
        }
    }

    /**
     * 设置布局
     *
     * @param channel 4,9,16路布局
     */
    public void setSelectMode(int channel, boolean isAnim) {
        if (mChannel != channel) {
            TextView startText = getSelectedView(mChannel);
            TextView endText = getSelectedView(channel);
            // indexOf gives -1 when the target tab is hidden or the channel is not 4, 9 or 16
            // (getSelectedView returns null and the list holds no nulls); mChannel then stays
            // unchanged and the listener is not called.
            int index = showViewList.indexOf(endText);
            if(index == -1){
                return;
            }
            int end = index * itemWidth;
            if (isAnim) {
                doAnim(end, startText, endText);
            } else {
                selectedEnd(end, startText, endText);
            }
            // mChannel and the listener update at once, not when the cursor animation finishes.
            mChannel = channel;
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(mChannel);
            }
        }
    }

    public void setEnable(boolean enable){
        if(showViewList != null){
            // Only the tabs currently shown are changed; hidden tabs keep their earlier enabled
            // state and alpha.
            for (int i = 0; i < showViewList.size(); i++) {
                showViewList.get(i).setEnabled(enable);
                showViewList.get(i).setAlpha(enable ? 1f : 0.5f);
            }
        }
    }

    private void doAnim(int end, TextView startText, TextView endText) {
        // Cancelling a running slide and starting from the cursor's current translationX lets a
        // quick second tap continue from mid-slide instead of jumping.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        int start = (int) viewCursor.getTranslationX();
        mValueAnimator = ValueAnimator.ofInt(start, end);
        mValueAnimator.setDuration(ANIM_TIME);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                             @Override
                                             public void onAnimationUpdate(ValueAnimator animation) {
                                                 int value = (int) animation.getAnimatedValue();
                                                 viewCursor.setTranslationX(value);
                                             }
                                         }
        );
        mValueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Text colors switch when the slide begins, not when it ends; startText is null on
                // the first selection because mChannel was still 0.
                if (startText != null) {
                    startText.setTextColor(Color.WHITE);
                }
                endText.setTextColor(0xFF007BEC);

            }
        });
        mValueAnimator.start();
    }

    private void selectedEnd(int end, TextView startText, TextView endText) {
        // Same result as doAnim without the animation: cursor placed directly, colors set the same
        // way.
        viewCursor.setTranslationX(end);
        if (startText != null) {
            startText.setTextColor(Color.WHITE);
        }
        endText.setTextColor(0xFF007BEC);
    }


    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views that have no layout parameters yet are left at their own width.
        if (layoutParams != null) {
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }


    private TextView getSelectedView(int channel) {
        switch (channel) {
            case 4:
                return select4Txt;
            case 9:
                return select9Txt;
            case 16:
                return select16Txt;
        }
        // Any other channel value, including the initial 0, yields null.
        return null;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(int channel);
    }
}
