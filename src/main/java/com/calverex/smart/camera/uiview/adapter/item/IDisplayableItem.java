package com.calverex.smart.camera.uiview.adapter.item;

/**
 * One row of a camera settings list. The id names the function the row belongs to; the list's
 * adapter picks the row view by the item's class.
 */
public interface IDisplayableItem<T> {

    String getId();
}
