package com.calverex.stencil.event;

import com.calverex.stencil.event.type.UIUpdateEventModel;

/**
 * Subscribers of "this page's data changed, reload it" on the SDK event bus (e.g. the rooms of a home).
 */
public interface UIUpdateEvent {

    void onEventMainThread(UIUpdateEventModel model);
}
