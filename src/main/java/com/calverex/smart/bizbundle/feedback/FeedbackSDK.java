/*
 * The annotation registers this bundle with the Optimus service framework under IFeedbackSDK. It
 * reports a fixed identifier and version string, and init does nothing.
 */
package com.calverex.smart.bizbundle.feedback;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IFeedbackSDK.class)
public class FeedbackSDK extends AbstractOptimusManager implements IFeedbackSDK {

    @Override
    public Object identifier() {
        return "35";
    }

    /**
     * 当前组件版本号
     */
    @Override
    public String version() {
        return "6.2.1";
    }

    /**
     * 组件初始化
     **/
    @Override
    public void init(Context context) {

    }
}
