package com.calverex.smart.family.event;

/** Hears that the user joined a family. */
public interface FamilyJoinEvent {
    void onEvent(FamilyJoinEventModel model);
}
