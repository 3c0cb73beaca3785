package com.tencent.ai.tvs.web.tms;

import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * What a JsHandle may do with the page's controller: answer a js callback and read the device.
 */
public interface WebControllerAgent {
    void sendCallback(String callback, int errCode, String param, String h5Id);

    TVSDevice getDevice();
}
