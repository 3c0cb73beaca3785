package com.zenlanex.smart.gzlminiapp.core.difflayer.bean;

import java.util.List;

/**
 * Where a native view sits over the page (viewPos), the page areas above it that stay the web
 * page's (hotRegion), and the view's box style. Sizes in page pixels; a corner radius below zero
 * means "use borderRadius".
 */
public class HitAreaParams {
    public String id;
    public ElementArea viewPos = new ElementArea();
    public List<ElementArea> hotRegion;
    public StyleDTO style = new StyleDTO();

    public static class StyleDTO {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public String backgroundColor = "";
        public int borderWidth;
        public String borderColor;
        public int borderRadius;
        public int borderRadiusTopLeft = -1;
        public int borderRadiusTopRight = -1;
        public int borderRadiusBottomLeft = -1;
        public int borderRadiusBottomRight = -1;
    }
}
