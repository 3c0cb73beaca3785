package com.calverex.smart.widget.core;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The header image listener of ThingDialog; it overrides what it needs.
 */
public class DialogControllerListener extends BaseControllerListener<ImageInfo> {
}
