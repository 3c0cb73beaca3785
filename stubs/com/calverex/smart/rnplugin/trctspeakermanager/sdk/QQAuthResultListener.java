// Stand-in for the speaker SDK's QQ Music sign-in callback (the speaker SDK is not served by any registry).
package com.calverex.smart.rnplugin.trctspeakermanager.sdk;

import java.util.Map;

public interface QQAuthResultListener {
    void onResult(boolean result, Map<String, Object> data);

    void onUnbind(boolean result, Map<String, Object> data);
}
