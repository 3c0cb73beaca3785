package com.calverex.smart.pushcenter.parser;

import com.calverex.smart.pushcenter.bean.PushCenterBean;

/** Hears the pushes posted on the SDK event bus. */
public interface PushDataEvent {
    void onEventMainThread(PushCenterBean pushBean);
}
