package com.calverex.smart.homepage.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsHomepageService extends MicroService implements HomepageServiceListener {

    public abstract void setHomepageServiceListener(HomepageServiceListener listener);

    /**
     * Does nothing by default when the network changes.
     */
    @Override
    public void onNetChangedUpdateCache() {}

    @Override
    public abstract void onDestroy();

    /**
     * A home's rooms or what they hold changed (rooms added, removed, sorted); does nothing by
     * default.
     */
    public void onRoomRelationChanged() {}

    /** The current home's devices changed (one moved to another room); does nothing by default. */
    public void onFamilyDevsChanged() {}
}
