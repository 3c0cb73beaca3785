package com.calverex.smart.device.list.api.bean.ui;

/** An item of the home's device list (a device card, a tip, the empty state). */
public interface IHomeUIItem {
}
