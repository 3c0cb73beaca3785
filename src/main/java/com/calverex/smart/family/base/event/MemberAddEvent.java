package com.calverex.smart.family.base.event;

/** Hears that a member was added to a family. */
public interface MemberAddEvent {
    void onEvent(AddMemberEventModel addMemberEventModel);
}
