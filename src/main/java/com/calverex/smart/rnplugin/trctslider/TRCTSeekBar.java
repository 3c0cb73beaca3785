/*
 * Wraps an inflated layout holding a SeekBar and an ImageView, and maps a double range (min, max,
 * value, step) onto the SeekBar's integer progress. Each of the four value setters stores its
 * field and calls updateAll. updateAll recomputes the step in use, sets the SeekBar's max to the
 * step count and moves its progress to the current value. setProgress then copies that progress
 * into the image level, and toRealProgress turns an integer progress back into a value in the
 * double range.
 */
package com.calverex.smart.rnplugin.trctslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.calverex.smart.rnplugin.trctslider.R;

public class TRCTSeekBar extends LinearLayout {

    private double mMinValue = 0.0D;
    private double mMaxValue = 1.0D;
    private double mValue = 0.0D;
    private double mStep = 0.0D;
    /**
     * Step as given by setStep; mStep holds the step actually in use after updateAll.
     */
    private double mUserStep = 0.0D;

    private final static int DEFAULT_TOTAL_STEPS = 128;

    private ImageView ivProgress;
    private SeekBar seekBar;

    public TRCTSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TRCTSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TRCTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TRCTSeekBar(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates panel_seekbar_image without a parent, adds its root to this layout and keeps the
     * two inner views; every constructor calls this, so the fields are set before any setter runs.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.panel_seekbar_image, null,
                false);
        ivProgress = (ImageView) view.findViewById(R.id.progress);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        this.addView(view);
    }
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Sets only the image level from a SeekBar progress and leaves the SeekBar itself where it is.
     * A max of 0 returns early because it would divide by zero. Progress 64 with max 128 gives
     * level 64 * 10000 / 128 = 5000.
     */
    public void setProgress(int progress) {
        if (seekBar.getMax() == 0) {
            return;
        }
        // Image level ranges from 0 to 10000
        int level = progress * 10000 / seekBar.getMax();
        ivProgress.setImageLevel(level);
        ivProgress.invalidate();
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    /**
     * Only the inner SeekBar is switched; the superclass setEnabled is not called, so this
     * layout's own enabled state stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    public void setMaxValue(double maxValue) {
        mMaxValue = maxValue;
        updateAll();
    }

    public void setMinValue(double minValue) {
        mMinValue = minValue;
        updateAll();
    }

    public void setValue(double value) {
        mValue = value;
        updateAll();
    }

    public void setStep(double step) {
        mUserStep = step;
        updateAll();
    }

    /**
     * The last position returns max exactly: with min 0, max 1 and step 0.3 the max progress is
     * ceil(3.33) = 4, and 4 * 0.3 would give 1.2.
     */
    public double toRealProgress(int seekBarProgress) {
        if(seekBarProgress == seekBar.getMax()){
            return mMaxValue;
        }
        return seekBarProgress * mStep + mMinValue;
    }

    private void updateAll() {
        // A step of 0 means "unset", so the range is split into 128 parts. The computed step is
        // worked out again on every min or max change.
        mStep = mUserStep;
        if (mStep == 0) {
            mStep = (mMaxValue - mMinValue) / DEFAULT_TOTAL_STEPS;
        }
        // setMax runs before the progress is set, so the new progress is not clamped to the old
        // max.
        seekBar.setMax(getTotalSteps());
        updateValue();
    }

    private void updateValue() {
        // Turns the value into a fraction of the range and then into the nearest progress; the
        // SeekBar clamps anything outside 0..max. With min 0, max 1, 128 steps and value 0.5 this
        // is round(64.0) = 64. A changed progress fires any registered change listener with
        // fromUser false.
        seekBar.setProgress((int)Math.round((mValue - mMinValue) / (mMaxValue - mMinValue) * getTotalSteps()));
        setProgress(seekBar.getProgress());
    }

    /**
     * Rounds up, so a range that is not a whole number of steps still gets a last position;
     * toRealProgress maps that position back to max.
     */
    private int getTotalSteps() {
        return (int)Math.ceil((mMaxValue - mMinValue) / mStep);
    }


}
