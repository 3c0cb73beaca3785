/*
 * Wraps a TouchSeekBar with title, subtitle, value text, icons and min/max labels, and converts
 * between the bar's zero-based raw progress and a real value. The real value is offset by a
 * minimum and snapped to a step. setProgressLimit and showMaxMin set the offset and the bar's
 * span, and setProgressStep sets the snap. Touch callbacks from the bar pass through
 * progressTransform before reaching the SeekProgressListener, while setProgress converts in the
 * opposite direction.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.seekbar.TouchSeekBar;
import com.calverex.smart.ipc.camera.ui.R;

public class CameraSeekBarWithTitleLayout extends LinearLayout {

    private TextView leftTv, rightTv, subTitle;
    private TouchSeekBar mSeekBar;
    private ImageView leftIv, rightIv;
    private TextView tvMin;
    private TextView tvMax;
    /**
     * Kept at 1 or more by setProgressStep, so progressTransform never divides by zero.
     */
    private int mProgressStep = 1;//步进值
    /**
     * Offset between real and raw values: raw 0 on the bar means mMin.
     */
    private int mMin;//最小值

    public CameraSeekBarWithTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnSeekProgressListener(SeekProgressListener onSeekProgressListener) {
        this.onSeekProgressListener = onSeekProgressListener;
    }

    private SeekProgressListener onSeekProgressListener;

    public CameraSeekBarWithTitleLayout(Context context) {
        this(context, null);
    }

    public CameraSeekBarWithTitleLayout(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.camera_item_seek_bar, this, true);
        leftTv = rootView.findViewById(R.id.left_tv);
        rightTv = rootView.findViewById(R.id.right_tv);
        subTitle = rootView.findViewById(R.id.tv_sub_title);
        mSeekBar = rootView.findViewById(R.id.camera_seekBar);
        leftIv = rootView.findViewById(R.id.left_iv);
        rightIv = rootView.findViewById(R.id.right_iv);
        tvMin = rootView.findViewById(R.id.tv_min);
        tvMax = rootView.findViewById(R.id.tv_max);
        mSeekBar.setOnProgressChangedListener(new TouchSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgress(View progressView, int i) {
                // Forwards the converted value without moving the thumb.
                if(onSeekProgressListener!=null) {
                    onSeekProgressListener.onSeekProgress(progressView, progressTransform(i));
                }
            }

            @Override
            public void onProgressChanged(View progressView, int i) {
                // Converting and then calling setProgress snaps the thumb to the step. With step 5
                // and min 6, raw 13 becomes real 16, and setProgress writes raw 10 back to the
                // bar.
                i = progressTransform(i);
                setProgress(i);

                if(onSeekProgressListener!=null) {
                    onSeekProgressListener.onSeekProgressListener(progressView, i);
                }

            }
        });


    }

    /**
     * onSeekProgress relays the bar's onProgress callback and onSeekProgressListener relays its
     * onProgressChanged callback. Both receive real values that are already snapped and offset.
     */
    public interface SeekProgressListener {
        void onSeekProgress(View progressView, int i);
        void onSeekProgressListener(View progressView, int i);

    }


    public void setTitleColor(int color) {
        if (null != leftTv) {
            leftTv.setTextColor(color);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A null or empty title is ignored and the previous text stays.
        if (null != leftTv && !TextUtils.isEmpty(title)) {
            leftTv.setText(title);
        }
    }

    /**
     * 设置副标题
     */
    public void setSubTitle(String subTitleStr) {
        if (null != subTitle && !TextUtils.isEmpty(subTitleStr)) {
            // The subtitle becomes visible only once non-empty text arrives, and nothing in this
            // class hides it again.
            subTitle.setVisibility(VISIBLE);
            subTitle.setText(subTitleStr);
        }
    }



    /**
     * 设置进度
     */
    public void setShowProgress(String progressText) {
        if (null != rightTv && !TextUtils.isEmpty(progressText)) {
            rightTv.setText(progressText);
        }
    }

    /**
     * 设置步长
     */
    public void setProgressStep(int step) {
        mProgressStep = step < 1 ? 1 : step;
    }


    /**
     * 换算进度值
     *
     * @param currProgress 当前回调选择的进度
     *
     * */
    private int progressTransform(int currProgress) {
        // Integer division floors raw progress to a multiple of the step before adding the
        // minimum. For example, raw 13 with step 5 and min 6 gives 2 * 5 = 10, then 16.
        int realProgress = currProgress / mProgressStep * mProgressStep;
        return realProgress + mMin;
    }

    /**
     * 设置可变化范围
     */
    public void setProgressLimit(int min, int max) {
        if (mSeekBar != null) {
            // A negative min is clamped to 0. A max of 0 or less leaves the bar's range unchanged,
            // though mMin is still updated. For example, (6, 12) gives a bar maximum of 6.
            if (min < 0) min = 0;
            mMin = min;
            if (max > 0) mSeekBar.setProgressMax(max - min);
        }
    }

    /**
     * 设置进度条进度
     * <p>
     * 进度的设置,需要考虑当前最小值。
     * 传递进来进度是真实进度，需要换算一下
     * <p>
     * 比如实际值是6-12,而非0-6
     *
     * @param progress 实际 进度
     */
    public void setProgress(int progress) {
        if (mSeekBar != null) {
            // Real 8 with min 6 becomes raw 2, and values below the minimum clamp to 0. Values are
            // not clamped at the top here.
            progress = progress - mMin;
            if (progress < 0) {
                progress = 0;
            }
            mSeekBar.setProgress(progress);
        }
    }

    /**
     * 设置图标
     */
    public void setIcon(int resourceId1, int resourceId) {
        if (null != leftIv) {
            leftIv.setImageResource(resourceId1);
        }
        if (null != rightIv) {
            rightIv.setImageResource(resourceId);
        }
    }

    public void setIconVisible(boolean leftIcon,boolean rightIcon) {
        if (null != leftIv) {
            // INVISIBLE rather than GONE keeps the icon's space, so the bar does not shift
            // sideways.
            leftIv.setVisibility(leftIcon?VISIBLE:INVISIBLE);
        }
        if (null != rightIv) {
            rightIv.setVisibility(rightIcon?VISIBLE:INVISIBLE);
        }
    }


    /**
     * 设置 范围
     */
    public void showMaxMin(int min,int max,String unit){

        setProgressLimit(min, max);
        tvMin.setVisibility(VISIBLE);
        tvMax.setVisibility(VISIBLE);
        // Labels show the min and max arguments exactly as passed, joined directly to the unit;
        // for example, 6, 12 and "s" give "6s" and "12s".
        tvMin.setText(min+unit);
        tvMax.setText(max+unit);

    }


}
