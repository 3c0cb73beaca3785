package com.calverex.group_ui_api;

import com.calverex.smart.api.service.MicroService;

/**
 * The group bundle's service behind ThingGroupManager, found through MicroContext.
 */
public abstract class GroupManagerService extends MicroService implements IGroupManager {
}
