package com.tencent.ai.tvs.web.dmsdk;

import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * The skill (TSKM) module as the web pages see it.
 */
public interface ITskm {
    void requestCloudDDAuth(TVSDevice device, String runningActivityName, String ddAuthRedirectUrl);
}
