package com.calverex.stencil.event.type;

/**
 * Posted on the event bus when devices were shared with an account or a share ended.
 */
public class UpdateSharedDeviceListModel {
}
