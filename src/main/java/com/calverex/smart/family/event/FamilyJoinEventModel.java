package com.calverex.smart.family.event;

/**
 * Posted on the SDK event bus when the user joined a family: the no-family page closes.
 */
public class FamilyJoinEventModel {
}
