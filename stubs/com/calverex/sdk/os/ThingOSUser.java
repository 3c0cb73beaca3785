// Stand-in for the user SDK's entry point for the signed-in user.
package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingUser;

public class ThingOSUser {

    public static IThingUser getUserInstance() {
        return ThingHomeSdk.getUserInstance();
    }
}
