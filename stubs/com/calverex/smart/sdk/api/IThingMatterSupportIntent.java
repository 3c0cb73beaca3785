// Stand-in for the Matter SDK's hook that hands the app the phone's own Matter commissioning page
// (an IntentSender) and takes its outcome back.
package com.calverex.smart.sdk.api;

import android.content.IntentSender;

public interface IThingMatterSupportIntent {
    void onIntent(IntentSender intent, IThingMatterSupportIntentCallback callback);
}
