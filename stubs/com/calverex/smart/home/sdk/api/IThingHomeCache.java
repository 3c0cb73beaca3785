// Stand-in for the home SDK's cache of the home list last fetched.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface IThingHomeCache {
    List<HomeBean> getHomeListLocalCache();
}
