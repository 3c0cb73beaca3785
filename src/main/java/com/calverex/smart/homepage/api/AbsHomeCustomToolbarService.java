package com.calverex.smart.homepage.api;

import com.calverex.smart.api.service.MicroService;

/**
 * A host app's own home page toolbar.
 */
public abstract class AbsHomeCustomToolbarService extends MicroService {

    /**
     * Whether the toolbar shows only the home's name (family management only).
     */
    public abstract boolean isShowFamilyOnly();
}
