package com.calverex.stencil.event.type;

/**
 * Posted on the event bus when a user was added to a share, so share lists reload.
 */
public class AddUserEventModel {
}
