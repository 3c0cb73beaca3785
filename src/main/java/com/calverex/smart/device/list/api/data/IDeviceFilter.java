package com.calverex.smart.device.list.api.data;

import java.util.List;

/**
 * Filters the devices or groups the home's device list shows.
 */
public interface IDeviceFilter<T> {
    List<T> filter(List<T> list);
}
