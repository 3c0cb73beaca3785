/*
 * Factory for mixed-container fragments: one variant is keyed by a unique code, the panel variant
 * by device id, group id and mini app id. Both hand their params and lifecycle listener unchanged
 * to GZLMixContainerFragment's companion factories and keep no state here.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.view.GZLMixContainerFragment;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService;
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragment;
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragmentLifecycle;

/**
 * 小程序入口Fragment服务
 */
public class MiniAppMixFragmentServiceImpl extends AbsMiniAppMixFragmentService {

    @Override
    public IMiniAppMixFragment createMixFragment(String uniqueCode, Bundle params, IMiniAppMixFragmentLifecycle lifecycle) {
        return GZLMixContainerFragment.Companion.newInstance(uniqueCode, params, lifecycle);
    }

    @Override
    public IMiniAppMixFragment createPanelFragment(String deviceId, long groupId, String miniAppId, Bundle params, IMiniAppMixFragmentLifecycle lifecycle) {
        return GZLMixContainerFragment.Companion.newPanelInstance(deviceId, groupId, miniAppId, params, lifecycle);
    }
}
