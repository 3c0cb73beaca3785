package com.calverex.smart.uispecs.component.dialog;

/**
 * The text part of a FamilyDialog.
 */
public interface ITitleManager {

    CharSequence getTitle();
}
