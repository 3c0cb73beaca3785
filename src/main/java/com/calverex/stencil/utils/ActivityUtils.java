package com.calverex.stencil.utils;

/**
 * The bundles' name for the page starter: starts and closes pages with the app's transitions
 * (animation types as in BaseActivityUtils).
 */
public class ActivityUtils extends BaseActivityUtils {
}
