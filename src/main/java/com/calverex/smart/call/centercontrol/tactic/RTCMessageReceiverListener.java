package com.calverex.smart.call.centercontrol.tactic;

import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.IPushSpec;

/** A receiver of call pushes ("rtc"): true from onReceive or parser claims the push. */
public interface RTCMessageReceiverListener {

    boolean onReceive(PushCenterBean pushCenterBean);

    boolean parser(Object obj, IPushSpec spec);
}
