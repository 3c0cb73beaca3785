package com.calverex.stencil.event.type;

/**
 * A group was renamed: the pages that show it read its name again.
 */
public class GroupNameEditEventModel {
}
