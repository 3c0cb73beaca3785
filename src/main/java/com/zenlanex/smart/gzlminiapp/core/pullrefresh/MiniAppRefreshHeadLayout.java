/*
 * A pull-to-refresh header for mini app pages that shows a ProgressBar whose loading drawable
 * follows the app's dark mode. It tracks a three-value status across the swipe callbacks:
 * onPrepare marks a pull as started, and onComplete acts only on a started pull and then marks it
 * complete. Each stage passes an animation file name to startAni.
 */
package com.zenlanex.smart.gzlminiapp.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

/**
 * 自定义mini app 头部的刷新布局
 */
public class MiniAppRefreshHeadLayout extends SwipeRefreshHeaderLayout {

    public static final String TAG = "UISPECS_CUSTOM_REFRESH";

    private static final String ANI_PULL = "homepage_ani_refresh_pull.json";
    private static final String ANI_REFRESH = "homepage_ani_refresh_refresh.json";
    private static final String ANI_DONE = "homepage_ani_refresh_done.json";

    /**
     * Status values held in mStatus; only onPrepare and onComplete change it.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_CONMPLETE = 2;

    private int mStatus = STATUS_INIT;// 标记当前状态

    /**
     * Pull offset in pixels, read from resources when the view is built.
     */
    private int mHeaderHeight;// 刷新高度

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ProgressBar refreshHeader = findViewById(R.id.refresh_header);
        // The drawable is chosen once at inflation, so a later dark-mode switch applies only to a
        // newly inflated header.
        refreshHeader.setIndeterminateDrawable(getResources().getDrawable(
                GZLWrapper.INSTANCE.isAppCurrentDark() ? R.drawable.anim_loading_dark : R.drawable.anim_loading));
    }

    public MiniAppRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    public MiniAppRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MiniAppRefreshHeadLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Every constructor calls this, so the offset is set whichever inflation path is used.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.uispecs_refresh_pull_offset);
    }

    /**
     * 开始动画
     */
    private void startAni(String fileName, boolean isLoop) {
    }

    /**
     * 主要负责移动过程中布局的改变
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }


    /**
     * 实现prepare方法，开始刷新的准备
     */
    @Override
    public void onPrepare() {
        GZLLog.d("UISPECS_CUSTOM_REFRESH", "onPrepare()");
        startAni(ANI_PULL, false);

        // Arms onComplete; without this state, the completion step would be skipped.
        mStatus = STATUS_START;
    }

    /**
     * 实现onRelease方法 手指松开
     */
    @Override
    public void onRelease() {
        GZLLog.d("UISPECS_CUSTOM_REFRESH", "onRelease()");
        startAni(ANI_REFRESH, true);
    }

    @Override
    public void onRefresh() {
        GZLLog.d("UISPECS_CUSTOM_REFRESH", "onRefresh()");
    }

    /**
     * 实现完成的方法
     */
    @Override
    public void onComplete() {
        GZLLog.d("UISPECS_CUSTOM_REFRESH", "onComplete() " + mStatus);
        // The guard makes the completion step run once per prepared pull; repeated onComplete
        // calls do nothing until onPrepare runs again.
        if (mStatus == STATUS_START) {
            startAni(ANI_DONE, false);
            mStatus = STATUS_CONMPLETE;
        }
    }

    /**
     * 实现reset方法
     *
     */
    @Override
    public void onReset() {
    }
}
