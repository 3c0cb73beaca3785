/*
 * What the picker reports: a pick with its position, a locate request, or a cancel.
 */
package com.calverex.smart.index.select.api;

public interface IThingOptionCallback {

    void onPickCallback(int position, IThingOptionEntity data);

    void onLocateCallback();

    void onCancel();
}
