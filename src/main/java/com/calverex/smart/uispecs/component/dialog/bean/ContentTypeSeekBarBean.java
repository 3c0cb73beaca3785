/*
 * Holds every setting of a slider page as plain fields with getters and setters. The only logic is
 * getFirst, which takes current the first time it is called and keeps that value afterwards, so
 * the opening value can later be compared with current. Defaults keep a bean usable before it is
 * filled: step is 1, and unit and targetUnit are empty strings rather than null.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import java.util.List;

/**
 * A slider page: range, step, decimals, unit (and the unit to convert to), value, how the value is
 * shown (type 0 number, 1-3 percent), optional labels for each position, the look of the bar, and
 * where the extended data-point rules are looked up.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int min;
    private int max;
    /**
     * Defaults to 1 rather than the 0 an int field would otherwise get.
     */
    private int step = 1;
    /**
     * Number of decimals, stored as set.
     */
    private int scale;
    private int current;
    /**
     * Boxed so that null can mean "not yet taken". No setter exists, so only getFirst fills it.
     */
    private Integer first;
    private int type;
    /**
     * Empty rather than null, so joining it onto a value's text never adds the word null, as Java
     * string concatenation would.
     */
    private String unit = "";
    private String targetUnit = "";
    private List<?> optionList;
    private boolean reversal;
    private int uiStyle;
    /**
     * Kept separately from current; nothing in this class links the two.
     */
    private int progress;
    private int icon;
    private int[] iconResourceId;
    private ITypeCustomTranslateRule iTypeCustomTranslateRule;
    private String code;
    private String bizId;
    private String bizType;
    private long relationId;
    private boolean asyncUpdateTranslateRule;

    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }

    /** The value the page opened with: the current value when it is first asked for. */
    public int getFirst() {
        // Takes the value on first read: if current is 30 at the first call and is later set to
        // 45, getFirst still returns 30. If it is first called before setCurrent, it keeps the
        // default 0.
        if (first == null) {
            first = current;
        }
        return first;
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getTargetUnit() { return targetUnit; }
    public void setTargetUnit(String targetUnit) { this.targetUnit = targetUnit; }
    public List<?> getOptionList() { return optionList; }
    public void setOptionList(List<?> optionList) { this.optionList = optionList; }
    public boolean isReversal() { return reversal; }
    public void setReversal(boolean reversal) { this.reversal = reversal; }
    public int getUiStyle() { return uiStyle; }
    public void setUiStyle(int uiStyle) { this.uiStyle = uiStyle; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public int[] getIconResourceId() { return iconResourceId; }
    public void setIconResourceId(int[] iconResourceId) { this.iconResourceId = iconResourceId; }
    public ITypeCustomTranslateRule getiTypeCustomTranslateRule() { return iTypeCustomTranslateRule; }
    public void setiTypeCustomTranslateRule(ITypeCustomTranslateRule rule) { this.iTypeCustomTranslateRule = rule; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getBizId() { return bizId; }
    public void setBizId(String bizId) { this.bizId = bizId; }
    public String getBizType() { return bizType; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public long getRelationId() { return relationId; }
    public void setRelationId(long relationId) { this.relationId = relationId; }
    public boolean isAsyncUpdateTranslateRule() { return asyncUpdateTranslateRule; }
    public void setAsyncUpdateTranslateRule(boolean async) { this.asyncUpdateTranslateRule = async; }
}
