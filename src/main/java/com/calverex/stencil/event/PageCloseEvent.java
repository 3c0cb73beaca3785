package com.calverex.stencil.event;

import com.calverex.stencil.event.type.PageCloseEventModel;

/**
 * A page or presenter that closes on a {@link PageCloseEventModel}.
 */
public interface PageCloseEvent {

    void onEvent(PageCloseEventModel model);
}
