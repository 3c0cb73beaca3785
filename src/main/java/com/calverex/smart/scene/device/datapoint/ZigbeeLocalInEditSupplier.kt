/*
 * Returns the view model's isZigbeeLocalInEdit flag, read fresh on each call.
 */
package com.calverex.smart.scene.device.datapoint

class ZigbeeLocalInEditSupplier(private val model: ActionDatapointListViewModel) : () -> Boolean {
    override fun invoke(): Boolean {
        return model.isZigbeeLocalInEdit
    }
}
