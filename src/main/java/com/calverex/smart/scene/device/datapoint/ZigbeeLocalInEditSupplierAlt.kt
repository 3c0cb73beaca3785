/*
 * Returns the view model's isZigbeeLocalInEdit flag as it stands on each call.
 */
package com.calverex.smart.scene.device.datapoint

class ZigbeeLocalInEditSupplierAlt(private val model: ActionDatapointListViewModel) : () -> Boolean {
    override fun invoke(): Boolean {
        return model.isZigbeeLocalInEdit
    }
}
