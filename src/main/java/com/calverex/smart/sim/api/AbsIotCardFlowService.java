package com.calverex.smart.sim.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;

/**
 * The cellular card (SIM) flows of a device: real-name certification and data recharge.
 */
public abstract class AbsIotCardFlowService extends MicroService {

    public abstract IIotCardLogic obtainLogic(Context context);

    public abstract boolean isSupportIotCard(Context context, String devId);
}
