package com.calverex.smart.panel.reactnative.utils;

/**
 * The React Native panel's name for the bridge conversions of
 * {@link com.calverex.smart.panel.base.utils.TRCTCommonUtil} (same static methods).
 */
public class TRCTCommonUtil extends com.calverex.smart.panel.base.utils.TRCTCommonUtil {
}
