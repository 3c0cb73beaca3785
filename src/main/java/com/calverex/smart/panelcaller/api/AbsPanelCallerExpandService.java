package com.calverex.smart.panelcaller.api;

import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * Collects launch extras from other bundles (start pipelines) for the panel caller to pass to every
 * panel it opens.
 */
public abstract class AbsPanelCallerExpandService extends MicroService implements IPanelCallerExpandConfig {

    /** Keeps the extra under the key; a later put under the same key replaces it. */
    public abstract void putExpandLaunchExtra(String key, Bundle extra);
}
