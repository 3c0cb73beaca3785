/*
 * Adapts the archer cell lifecycle to a RecyclerView-style view holder. onCreateView builds a
 * holder through the subclass's onCreateViewHolder and stores it in a tag on its item view, and
 * onBindView reads that tag back and passes the holder to onBindViewHolder. The cell asks the
 * container to update it at creation, and also on every resume when getJustUpdateCellOnCreate is
 * overridden to return false. The other lifecycle callbacks do nothing.
 */
package com.calverex.smart.personal.center.plug.cell.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.personal.center.plug.R

abstract class BaseArcherCell<T : RecyclerView.ViewHolder> : AbsBaseArcherCell() {

    /**
     * Returning false makes onResume call updateCell as well, so the update happens on every
     * resume instead of only on creation.
     */
    protected open fun getJustUpdateCellOnCreate(): Boolean = true

    abstract fun onCreateViewHolder(parent: ViewGroup): T

    abstract fun onBindViewHolder(viewHolder: T)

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

    override fun onCreateView(parent: ViewGroup): View {
        val viewHolder = onCreateViewHolder(parent)
        // onBindView receives only the View, so the holder is stored on it under this tag id so
        // that it can be found again at bind time.
        viewHolder.itemView.setTag(R.id.thing_archer_view_holder_id, viewHolder)
        return viewHolder.itemView
    }

    override fun onBindView(view: View): IThingBaseData? {
        try {
            // The cast is unchecked because T is erased, so a wrong holder type may fail here or
            // inside onBindViewHolder. Either way the exception is caught below.
            @Suppress("UNCHECKED_CAST")
            val viewHolder =
                view.getTag(R.id.thing_archer_view_holder_id) as T
            onBindViewHolder(viewHolder)
        } catch (e: Exception) {
            // Failures are logged and not rethrown. The method returns null in every case, so
            // binding never hands data back.
            L.e(TAG, e.message)
        }
        return null
    }

    companion object {
        const val TAG = "BaseArcherCell"
    }
}
