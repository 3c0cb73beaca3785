/*
 * A concrete cell with no view-holder handling. It asks the container for an update when it is
 * created and, if getJustUpdateCellOnCreate is overridden to return false, on every resume as
 * well. Every other lifecycle callback is empty, and binding returns no data.
 */
package com.calverex.smart.personal.center.plug.cell.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData

open class DefaultArcherCell : AbsBaseArcherCell() {

    /**
     * The default true limits updates to onCreate. Returning false adds one on each onResume.
     */
    protected open fun getJustUpdateCellOnCreate(): Boolean = true

    override fun onCreate(context: Context?) {
        containerControl.updateCell(this)
    }

    override fun onResume() {
        if (!getJustUpdateCellOnCreate()) {
            containerControl.updateCell(this)
        }
    }

    override fun onStop() {

    }

    override fun onPause() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroy() {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onBindView(view: View): IThingBaseData? {
        // Binding leaves the view unchanged and always returns null.
        return null
    }
}
