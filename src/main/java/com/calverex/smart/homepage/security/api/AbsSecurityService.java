package com.calverex.smart.homepage.security.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** The home security bundle's service; it hands out its {@link SecurityApi}. */
public abstract class AbsSecurityService extends MicroService {
    public abstract SecurityApi obtain(Context context);
}
