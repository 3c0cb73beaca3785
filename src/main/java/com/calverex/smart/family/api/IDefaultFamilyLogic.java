package com.calverex.smart.family.api;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Tells the default home (made for a new user) and whether a home's information is complete.
 */
public interface IDefaultFamilyLogic {
    boolean isDefaultHome(long homeId, String name);

    boolean isHomeInfoCompleted(HomeBean homeBean);
}
