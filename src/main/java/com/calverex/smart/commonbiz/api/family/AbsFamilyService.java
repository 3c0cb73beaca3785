package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.home.sdk.api.IThingHome;

/**
 * The family bundle's service: the current home and who hears of home switches.
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver);

    public abstract IThingHome getThingHome();
}
