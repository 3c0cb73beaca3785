/*
 * Carries a lamp page's settings as plain fields: the current colour as fractions, each bar's
 * minimum, maximum and display kind, an optional text rule, and the identifiers and async flag
 * used to look up rules. Setters keep the arrays they are given rather than copies, so a caller's
 * later edits to those arrays show through here.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * A lamp page: current colour (HSV, or brightness/temperature for white light), the range of each
 * bar and how each is shown, and where the extended data-point rules are looked up.
 */
public class ContentTypeLightBean extends AbsContentTypeViewBean {
    /**
     * Fractions, unlike the device integers that ContentTypeLightBackBean.valueHSV carries back.
     */
    private float[] colorCurrent;
    private int[] colorMax;
    private int[] colorMin;
    private int[] colorShowType;
    /**
     * When set, its translate(type, value) result replaces the text beside a bar, with type 1 to 4
     * picking brightness, temperature, saturation or hue.
     */
    private ITypeLightTranslateRule typeLightTranslateRule;
    private String bizId;
    private boolean asyncUpdateTranslateRule;
    private long relationId;

    public float[] getColorCurrent() { return colorCurrent; }
    public void setColorCurrent(float[] colorCurrent) { this.colorCurrent = colorCurrent; }
    public int[] getColorMax() { return colorMax; }
    public void setColorMax(int[] colorMax) { this.colorMax = colorMax; }
    public int[] getColorMin() { return colorMin; }
    public void setColorMin(int[] colorMin) { this.colorMin = colorMin; }
    public int[] getColorShowType() { return colorShowType; }
    public void setColorShowType(int[] colorShowType) { this.colorShowType = colorShowType; }
    public ITypeLightTranslateRule getTypeLightTranslateRule() { return typeLightTranslateRule; }
    public void setTypeLightTranslateRule(ITypeLightTranslateRule rule) { this.typeLightTranslateRule = rule; }
    public String getBizId() { return bizId; }
    public void setBizId(String bizId) { this.bizId = bizId; }
    public boolean isAsyncUpdateTranslateRule() { return asyncUpdateTranslateRule; }
    public void setAsyncUpdateTranslateRule(boolean async) { this.asyncUpdateTranslateRule = async; }
    public long getRelationId() { return relationId; }
    public void setRelationId(long relationId) { this.relationId = relationId; }
}
