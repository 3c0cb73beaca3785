package com.calverex.smart.panel.base.event;

/**
 * Posted on the event bus when the user removed the device whose panel is open, so its pages close.
 */
public class SelfRemove {
}
