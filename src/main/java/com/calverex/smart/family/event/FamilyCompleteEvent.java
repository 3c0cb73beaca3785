package com.calverex.smart.family.event;

/** Hears that a family's info was completed. */
public interface FamilyCompleteEvent {
    void onEvent(CompleteFamilyEventModel model);
}
