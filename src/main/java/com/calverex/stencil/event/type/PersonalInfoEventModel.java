package com.calverex.stencil.event.type;

/**
 * The user's personal info (name, avatar) changed.
 */
public class PersonalInfoEventModel {
}
