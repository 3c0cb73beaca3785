// Stand-in for the SDK's "Yu" network node query answer.
package com.calverex.sdk.yu.api;

import java.util.List;

public interface IYuNodeQueryListener {
    void onQueried(List<String> nodes);
}
