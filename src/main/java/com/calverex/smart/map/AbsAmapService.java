package com.calverex.smart.map;

import com.calverex.smart.api.service.MicroService;

/**
 * The Amap (Gaode) map bundle's service; the app finds it through MicroContext to tell whether that map is there.
 */
public abstract class AbsAmapService extends MicroService {
}
