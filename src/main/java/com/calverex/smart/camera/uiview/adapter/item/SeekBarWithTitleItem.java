/*
 * Extends the slider row with a fixed title and adjustable display settings: a subtitle, the range
 * from min to max, the step, whether the ends are shown, and a unit text. The current value itself
 * is kept by SeekBarItem.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A slider with a title (and subtitle) above it, its range and step, and the unit of its value.
 */
public class SeekBarWithTitleItem extends SeekBarItem {

    private final String title;
    private String subTitle;
    /**
     * The range defaults to 0..100 with step 1; setMin and setMax check neither each other nor the
     * progress, so callers keep min <= progress <= max.
     */
    private int max = 100;
    private int min;
    private int step = 1;
    /**
     * The range ends are shown unless turned off.
     */
    private boolean showMaxMin = true;
    private String unit;

    public SeekBarWithTitleItem(String id, String title, int progress) {
        super(id, progress);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isShowMaxMin() {
        return showMaxMin;
    }

    public void setShowMaxMin(boolean showMaxMin) {
        this.showMaxMin = showMaxMin;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
