/*
 * This plugin class only passes its context to the base plugin and declares no members beyond its
 * constructor.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingBaseUniPlugin;

public class TUNIDLWebViewManager extends ThingBaseUniPlugin implements ITUNIDLWebViewManagerSpec {
    public TUNIDLWebViewManager(TUNIContext context) {
        super(context);
    }
}
