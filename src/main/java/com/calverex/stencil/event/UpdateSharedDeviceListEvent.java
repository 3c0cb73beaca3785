package com.calverex.stencil.event;

import com.calverex.stencil.event.type.UpdateSharedDeviceListModel;

/**
 * A page that shows shared devices and reloads them when the shares change.
 */
public interface UpdateSharedDeviceListEvent {

    void onEvent(UpdateSharedDeviceListModel model);
}
