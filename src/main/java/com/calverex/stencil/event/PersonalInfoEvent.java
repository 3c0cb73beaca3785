package com.calverex.stencil.event;

import com.calverex.stencil.event.type.PersonalInfoEventModel;

/**
 * Subscribers of "the user's personal info (name, avatar) changed" on the SDK event bus.
 */
public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel model);
}
