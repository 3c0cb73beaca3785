package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A switch row with a subtitle under its title.
 */
public class SwitchWithSubItem extends SwitchItem {
}
