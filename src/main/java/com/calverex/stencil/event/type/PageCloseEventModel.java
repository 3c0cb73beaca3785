package com.calverex.stencil.event.type;

/**
 * Posted on the event bus when open pages of a removed device or left home should close.
 */
public class PageCloseEventModel {
}
