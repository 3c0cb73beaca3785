// Stand-in for the Matter SDK's callback of the phone's own Matter commissioning page: whether it
// succeeded, and what it answered.
package com.calverex.smart.sdk.api;

import android.content.Intent;

public interface IThingMatterSupportIntentCallback {
    void onResult(boolean success, Intent data);
}
