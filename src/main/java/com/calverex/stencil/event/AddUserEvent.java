package com.calverex.stencil.event;

import com.calverex.stencil.event.type.AddUserEventModel;

/**
 * A share list that reloads on an {@link AddUserEventModel}.
 */
public interface AddUserEvent {

    void onEvent(AddUserEventModel model);
}
