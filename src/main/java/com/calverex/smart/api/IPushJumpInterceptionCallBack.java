package com.calverex.smart.api;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.sdk.bean.push.ThingPushBean;

/** Asked before a tapped push opens its page; true keeps the push centre from opening it. */
public interface IPushJumpInterceptionCallBack {
    boolean intercept(PushBean pushBean);

    boolean interceptThing(ThingPushBean thingPushBean);
}
