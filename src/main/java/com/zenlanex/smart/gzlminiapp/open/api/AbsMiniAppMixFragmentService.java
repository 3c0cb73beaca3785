/*
 * Declares the factory for IMiniAppMixFragment instances: one mini app found by its unique code,
 * or a panel mini app for a device or group id. Each instance reports to the given
 * IMiniAppMixFragmentLifecycle.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import android.os.Bundle;
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragment;
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragmentLifecycle;
import com.calverex.smart.api.service.MicroService;

/**
 * Mini apps mixed into another bundle's screen as fragments.
 */
public abstract class AbsMiniAppMixFragmentService extends MicroService {

    public abstract IMiniAppMixFragment createMixFragment(String uniqueCode, Bundle params, IMiniAppMixFragmentLifecycle lifecycle);

    public abstract IMiniAppMixFragment createPanelFragment(String deviceId, long groupId, String miniAppId, Bundle params, IMiniAppMixFragmentLifecycle lifecycle);
}

