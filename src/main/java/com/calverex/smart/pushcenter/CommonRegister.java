/*
 * Registers the push spec for "common" messages: it reports that message type and display type 1
 * to the push center, logs when it is constructed, and its onReceive returns false for every
 * message.
 */
package com.calverex.smart.pushcenter;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.AbstractPushSpec;

public class CommonRegister extends AbstractPushSpec {

    public static final String MSG_TYPE = "common";

    public static final String TAG = "Push-CommonRegister";

    public CommonRegister() {
        super();
        L.i(TAG, "CommonRegister");

    }

    @Override
    public String setMessageType() {
        return MSG_TYPE;
    }

    @Override
    public int setDisplayType() {
        return 1;
    }

    @Override
    public boolean onReceive(PushCenterBean data) {
        return false;
    }
}
