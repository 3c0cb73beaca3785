package com.calverex.smart.personal.archer.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.IArcherContainerControl
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell

/**
 * DelegateCell
 * This class serves as a delegate for an IArcherCell, forwarding calls to the underlying cell instance.
 * It provides a way to wrap an existing cell and manage its lifecycle events.
 *
 * @param cell The underlying IArcherCell instance that this class delegates to.
 */
class DelegateCell(val cell: IArcherCell) : AbsBaseArcherCell() {

    /**
     * When the wrapped cell is an AbsBaseArcherCell, its container control is replaced by one that
     * forwards to this delegate's own control. The delegate's control is looked up on each call,
     * not captured here.
     */
    override fun onCreate(context: Context?) {
        // Sets the container control for the underlying cell if it is an instance of AbsBaseArcherCell.
        (cell as? AbsBaseArcherCell)?.setContainerControl(object : IArcherContainerControl {
            override fun updateCell(cell: IArcherCell) {
                // The cell argument is ignored. The update is always reported for this
                // DelegateCell, so the container receives the wrapper rather than the inner cell.
                getContainerControl().updateCell(this@DelegateCell)
            }

            override fun showLoading() {
                getContainerControl().showLoading()
            }

            override fun hideLoading() {
                getContainerControl().hideLoading()
            }
        })
        // Calls the onCreate method of the underlying cell.
        cell.onCreate(context)
        // Updates the cell in the container control if the underlying cell is not an instance of AbsBaseArcherCell.
        if (cell !is AbsBaseArcherCell) {
            // A cell that is not an AbsBaseArcherCell gets no forwarding control, so one update
            // for the delegate is issued right after its onCreate instead.
            getContainerControl().updateCell(this@DelegateCell)
        }
    }

    /**
     * This and the remaining callbacks forward unchanged to the wrapped cell and add no behavior
     * of their own.
     */
    override fun onDestroy() {
        // Calls the onDestroy method of the underlying cell.
        return cell.onDestroy()
    }

    override fun onPause() {
        // Calls the onPause method of the underlying cell.
        return cell.onPause()
    }

    override fun onResume() {
        // Calls the onResume method of the underlying cell.
        return cell.onResume()
    }

    override fun onStop() {
        // Calls the onStop method of the underlying cell.
        return cell.onStop()
    }

    override suspend fun show(): Boolean {
        // Returns whether the underlying cell should be shown.
        return cell.show()
    }

    override fun onCreateView(parent: ViewGroup): View {
        // Calls the onCreateView method of the underlying cell to create its view.
        return cell.onCreateView(parent)
    }

    override fun onBindView(view: View): IThingBaseData {
        // Binds the provided view through the underlying cell.
        return cell.onBindView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Calls the onActivityResult method of the underlying cell.
        return cell.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Calls the onRequestPermissionsResult method of the underlying cell.
        return cell.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Calls the onSaveInstanceState method of the underlying cell to save its state.
        return cell.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Calls the onRestoreInstanceState method of the underlying cell to restore its state.
        return cell.onRestoreInstanceState(savedInstanceState)
    }
}
