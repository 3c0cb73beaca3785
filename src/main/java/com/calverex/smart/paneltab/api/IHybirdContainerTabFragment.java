package com.calverex.smart.paneltab.api;

import android.os.Bundle;

/**
 * Builds a mini app (by its client id) as the panel tab's fragment.
 */
public interface IHybirdContainerTabFragment {
    IContainerFragment createOrGetPanelFragment(String clientId, Bundle params, IPanelTabFragLifecycle lifecycle);
}
