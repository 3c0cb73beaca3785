// Stand-in for the SDK's user highway plugin: issues the gateway token of the signed-in user.
package com.calverex.sdk.user.api;

import com.calverex.smart.android.user.api.IHighwayTokenCallback;

public interface IUserHighwayPlugin {
    void requestHighwayToken(IHighwayTokenCallback callback);
}
