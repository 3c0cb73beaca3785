package com.calverex.smart.statapi;

import com.calverex.smart.sdk.api.ITemporaryCallBack;

/**
 * Decides, when a temporary event is pushed, which of its stored records are reported.
 */
public interface TemporaryCallBack extends ITemporaryCallBack {
}
