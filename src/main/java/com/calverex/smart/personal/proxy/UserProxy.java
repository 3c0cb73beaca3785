package com.calverex.smart.personal.proxy;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingUser;

/**
 * The personal centre's way to the signed-in user.
 */
public class UserProxy {
    public static IThingUser getUserInstance() {
        return ThingHomeSdk.getUserInstance();
    }
}
