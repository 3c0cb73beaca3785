/*
 * Draws the camera screen's operation overlay and switches its mute, talk-back, play, quality and
 * time-ruler controls between live preview and playback. Callers push state in first: hardware
 * capability through setHardwarCapability, the clip list through updateRulerView and a start time
 * through updateCurrentRulerViewScale. Those stored values reach the widgets only later, when
 * updateView or rulerSet runs. Layout params captured at inflation let showDirect and
 * showScreenOrigin put the mute button back after showPlayBack or setScreenFull replace its
 * params. One shared click listener is attached to the buttons or removed from them depending on
 * the mode.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.loading.LoadingImageViewButton;
import com.calverex.smart.camera.uiview.loading.LoadingTextView;
import com.calverex.smart.camera.uiview.timerrulerview.OldTimebarView;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.List;

public class CameraScreenOperateLayout extends RelativeLayout{

    private static final String TAG = "ScreenOperateLayout";

    private LoadingImageViewButton mIvCameraMuteScreen;
    private ImageView mIvCameraTalkBackScreen;
    private ImageView mIvCameraPlayScreen;

    private OldTimebarView mTRVScreen;
    private RelativeLayout mLlcameraFullOperator;
    private LoadingTextView mTvQuality;
    private RelativeLayout mPlaybackOperateLayout;

    /**
     * Set only by setHardwarCapability and read by updateView to choose which audio buttons
     * appear. Both fields default to 0, which falls into updateView's branch that shows both
     * buttons.
     */
    private int hardwarCapability;
    private int hardCount;
    /**
     * Stored by setmOnClickListener and reused whenever updateView or setButtonClickState re-arms
     * the buttons. It stays null until setmOnClickListener is called.
     */
    private OnClickListener mOnClickListener;

    /**
     * Captured in initWidget, before any mode change, so that showDirect and showScreenOrigin can
     * restore the mute button's original placement.
     */
    private ViewGroup.LayoutParams originPreviewMuteLayoutParams;
    private RelativeLayout.LayoutParams originPlayLayoutParams;
    /**
     * Buffered here without touching the ruler. Only rulerSet and the playback branch of
     * updateView push it into the ruler.
     */
    private List<TimePieceBean> mTimePieceBeanList;
    private long currentDateStartTimeMillis;

    public CameraScreenOperateLayout(Context context) {
        this(context, null);
    }

    public CameraScreenOperateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraScreenOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Copies the buffered clip list and time into the ruler. If updateRulerView and
     * updateCurrentRulerViewScale have not run yet, it passes a null list and a time of 0.
     */
    public void rulerSet()
    {
        mTRVScreen.setRecordDataExistTimeClipsList(mTimePieceBeanList);
        mTRVScreen.setCurrentTimeInMillisecond(currentDateStartTimeMillis);
    }

    /**
     * In preview with hardCount 1, capability 1 shows only mute, 2 shows only talk-back, and any
     * other value leaves both visibilities as they were. A count of -1 hides both buttons, and any
     * other count shows both. Playback applies the same count and capability cases to the mute
     * button, but it only hides it and never makes it visible again.
     */
    public void updateView(boolean isPreview) {

        if (isPreview) {
            if (hardCount == 1) {
                if (hardwarCapability == 1) {
                    mIvCameraMuteScreen.setVisibility(VISIBLE);
                    mIvCameraTalkBackScreen.setVisibility(GONE);
                }else if(hardwarCapability == 2){
                    mIvCameraMuteScreen.setVisibility(GONE);
                    mIvCameraTalkBackScreen.setVisibility(VISIBLE);
                }
            }else if(hardCount == -1){
                mIvCameraMuteScreen.setVisibility(GONE);
                mIvCameraTalkBackScreen.setVisibility(GONE);
            }else {
                mIvCameraMuteScreen.setVisibility(VISIBLE);
                mIvCameraTalkBackScreen.setVisibility(VISIBLE);
            }
            // Preview hides the ruler bar but still moves the ruler to the buffered time, so it is
            // in position when playback shows it.
            mPlaybackOperateLayout.setVisibility(GONE);
            mTRVScreen.setCurrentTimeInMillisecond(currentDateStartTimeMillis);
            mIvCameraMuteScreen.showImageView();
            mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
            mIvCameraTalkBackScreen.setOnClickListener(mOnClickListener);
        } else {
            mIvCameraTalkBackScreen.setVisibility(GONE);
            mPlaybackOperateLayout.setVisibility(VISIBLE);
            mTRVScreen.setRecordDataExistTimeClipsList(mTimePieceBeanList);
            mTRVScreen.setCurrentTimeInMillisecond(currentDateStartTimeMillis);
            if (hardCount == 1) {
                if (hardwarCapability == 1) {
                    mIvCameraMuteScreen.showImageView();
                    mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
                }else if(hardwarCapability == 2){
                    mIvCameraMuteScreen.setVisibility(GONE);
                }
            }else if(hardCount == -1){
                mIvCameraMuteScreen.setVisibility(GONE);
            }else {
                mIvCameraMuteScreen.showImageView();
                mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
            }
            // Talk-back stays unclickable in playback until setButtonClickState(true) or a preview
            // updateView attaches the listener again.
            mIvCameraTalkBackScreen.setOnClickListener(null);
        }
    }


    /**
     * Affects only the two audio buttons; quality and play keep their listeners. Passing true
     * re-attaches the stored listener, which is null if setmOnClickListener was never called.
     */
    public void setButtonClickState(boolean isClick) {
        if (isClick) {
            mIvCameraTalkBackScreen.setOnClickListener(mOnClickListener);
            mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
        } else {
            mIvCameraTalkBackScreen.setOnClickListener(null);
            mIvCameraMuteScreen.setOnClickListener(null);
        }
    }

    private void initWidget(Context context) {
        // Inflating with attachToRoot true makes rootView this layout itself, so the findViewById
        // lookups below search the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.camera_layout_operater_screen, this, true);
        mLlcameraFullOperator = rootView.findViewById(R.id.rl_camera_full_operator);

        mIvCameraMuteScreen = rootView.findViewById(R.id.iv_camera_mute_preview_screen);
        mIvCameraMuteScreen.setImageRescource(R.drawable.camera_mute_selector_btn);
        mTvQuality = rootView.findViewById(R.id.tv_quality);
        originPreviewMuteLayoutParams = mIvCameraMuteScreen.getLayoutParams();
        mIvCameraTalkBackScreen = rootView.findViewById(R.id.iv_camera_speak_screen);

        mPlaybackOperateLayout = rootView.findViewById(R.id.ll_playback_operate);
        mIvCameraPlayScreen = rootView.findViewById(R.id.iv_camera_play_screen);
        // The cast relies on the play button's parent in the inflated layout being a
        // RelativeLayout. setScreenFull reinstates these exact params in playback.
        originPlayLayoutParams = (LayoutParams) mIvCameraPlayScreen.getLayoutParams();
        mTRVScreen = rootView.findViewById(R.id.rv_ruler_screen);
    }

    public void showPlayBack() {
        // The mute button becomes a 30dp square at the bottom-left, with an 8dp left margin and a
        // 65dp bottom margin.
        ViewGroup.MarginLayoutParams muteLayoutParams = new ViewGroup.MarginLayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        muteLayoutParams.setMargins(DensityUtil.dip2px(8), 0, 0, DensityUtil.dip2px(65));
        // Building RelativeLayout params from MarginLayoutParams carries over the size and margins
        // while allowing addRule.
        LayoutParams layoutParams = new LayoutParams(muteLayoutParams);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mIvCameraMuteScreen.setLayoutParams(layoutParams);
        mIvCameraMuteScreen.showOriginIcon();
        mIvCameraMuteScreen.setVisibility(VISIBLE);



        // The play button gets a 55dp square at the bottom-left with no margins.
        ViewGroup.MarginLayoutParams playParams = new ViewGroup.MarginLayoutParams(DensityUtil.dip2px(55), DensityUtil.dip2px(55));
        playParams.setMargins(0, 0, 0, 0);
        LayoutParams playLayoutParams = new LayoutParams(playParams);
        playLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        playLayoutParams.addRule(ALIGN_PARENT_LEFT);
        mIvCameraPlayScreen.setLayoutParams(playLayoutParams);
        mPlaybackOperateLayout.setVisibility(VISIBLE);


    }

    /**
     * Restores only the mute button's params; the play button and the ruler keep whatever
     * showPlayBack gave them.
     */
    public void showDirect() {
        mIvCameraMuteScreen.setLayoutParams(originPreviewMuteLayoutParams);
    }

    /**
     * Only stores the values; nothing changes on screen until the next updateView.
     */
    public void setHardwarCapability(int hardCount, int hardwarCapability){
        this.hardCount = hardCount;
        this.hardwarCapability = hardwarCapability;
    }


    public void mutePreviewShowLoading() {
        mIvCameraMuteScreen.showLoading();
    }

    public void mutePreviewShowImageView() {
        mIvCameraMuteScreen.showImageView();
    }

    public void setMutePreviewImageSelected(boolean isSelected) {
        mIvCameraMuteScreen.setImageSelected(isSelected);
    }

    public void removeMutePreview() {
        mIvCameraMuteScreen.setVisibility(GONE);
    }

    public void showMutePreview() {
        mIvCameraMuteScreen.setVisibility(VISIBLE);
    }

    public void removeQuality() {
        mTvQuality.setVisibility(GONE);
    }

    public void showQuality() {
        mTvQuality.setVisibility(VISIBLE);
    }

    public void setQualityText(String quality) {
        mTvQuality.setViewText(quality);
    }

    public void showQualityText() {
        mTvQuality.showTextView();
    }

    public void qualityShowLoading() {
        mTvQuality.showLoading();
    }

    public void qualitySetBackgroundRes(int id) {
        mTvQuality.setBackgroundResource(id);
    }


    /**
     * Attaches the listener immediately to mute, quality and play. Talk-back only receives it
     * through updateView or setButtonClickState.
     */
    public void setmOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
        mTvQuality.setOnClickListener(mOnClickListener);
        mIvCameraPlayScreen.setOnClickListener(mOnClickListener);
    }

    //刻度尺滚动监听
    public void setOnRuleMoveListener(OldTimebarView.OnBarMoveListener onRuleMoveListener) {
        mTRVScreen.setOnBarMoveListener(onRuleMoveListener);
    }

    public void updateTimebarDay(String day)
    {
        mTRVScreen.setCurrentDay(day);
    }

    public void updateRulerView(List<TimePieceBean> timePieceList)
    {
        mTimePieceBeanList = timePieceList;
    }

    /**
     * Stored without redrawing; rulerSet and both branches of updateView apply it.
     */
    public void updateCurrentRulerViewScale(long currentTimeStamp)
    {
        currentDateStartTimeMillis = currentTimeStamp;
    }


    public void setTalkBackStatusFullScreen(boolean isSelect) {
        mIvCameraTalkBackScreen.setSelected(isSelect);
    }

    public void setMuteStatusFullScreen(boolean isSelect) {
        mIvCameraMuteScreen.setSelected(isSelect);
    }

    /**
     * isPreview is not used; only the mute button's selected state changes.
     */
    public void updateMuteStatus(boolean isMute, boolean isPreview) {

        mIvCameraMuteScreen.setSelected(isMute);

    }

    public void updateSpeakStatus(boolean isSpeaking) {

        mIvCameraTalkBackScreen.setSelected(isSpeaking);

    }

    public void updatePlayStatus(boolean isPlay) {
        mIvCameraPlayScreen.setSelected(isPlay);
    }

    /**
     * Live full screen gives the mute button a 40dp square at the bottom with 12dp left and 10dp
     * bottom margins. Playback gives it 55dp with no horizontal rule, so RelativeLayout leaves it
     * at the left edge. Playback also restores the play button's original params and
     * re-initialises the ruler. Both branches hide the quality label.
     */
    public void setScreenFull(boolean isPlayBack) {
        if (!isPlayBack) {
            int scaleWidth = DensityUtil.dip2px(40);
            int scaleHeight = DensityUtil.dip2px(40);
            LayoutParams layoutParams = new LayoutParams(scaleWidth, scaleHeight);
            layoutParams.leftMargin = DensityUtil.dip2px(12);
            layoutParams.bottomMargin = DensityUtil.dip2px(10);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            mIvCameraMuteScreen.setLayoutParams(layoutParams);
            mIvCameraMuteScreen.showBigIcon(isPlayBack);

        } else {
            int scaleWidth = DensityUtil.dip2px(55);
            int scaleHeight = DensityUtil.dip2px(55);
            LayoutParams layoutParams = new LayoutParams(scaleWidth, scaleHeight);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            mIvCameraMuteScreen.setLayoutParams(layoutParams);
            mIvCameraMuteScreen.showBigIcon(isPlayBack);

            mIvCameraPlayScreen.setLayoutParams(originPlayLayoutParams);

            mTRVScreen.initData();
        }
        removeQuality();
    }

    /**
     * Restores the mute button's original icon and params, hides talk-back and re-initialises the
     * ruler. It does not re-show quality, so callers use showQuality for that.
     */
    public void showScreenOrigin() {
        mIvCameraMuteScreen.showOriginIcon();
        mIvCameraMuteScreen.setLayoutParams(originPreviewMuteLayoutParams);
        mIvCameraTalkBackScreen.setVisibility(GONE);

        mTRVScreen.initData();
    }



    public void toggleFullOperator(boolean isShow) {
        if (isShow) {
            mLlcameraFullOperator.setVisibility(VISIBLE);
        } else {
            mLlcameraFullOperator.setVisibility(GONE);
        }
    }


    public void showRuler() {

        mPlaybackOperateLayout.setVisibility(VISIBLE);
        // Invalidating forces the ruler to redraw with any data that was set while it was hidden.
        mTRVScreen.invalidate();
    }

    public void removeRuler() {
        mPlaybackOperateLayout.setVisibility(GONE);
    }

}
