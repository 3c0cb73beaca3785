/*
 * Shows a bottom sheet listing found devices in a horizontal list, with a count title and a
 * connect button. The Builder inflates the layout, binds the views into the dialog's fields,
 * applies the window settings and wires the listener. Later devices are added through
 * addDeviceBean, which appends to one list. That same list backs the adapter and is handed to the
 * connect callback, so the callback sees every device added so far.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.ActivatorFindBlueAdapter
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.widget.common.button.ThingCommonButton

class ActivatorFindBlueDialog(context: Activity)
    : BaseBottomDialog(context) {

    private var adapter: ActivatorFindBlueAdapter? = null

    private var tvTitle: TextView? = null
    private var rvList: RecyclerView? = null
    private var viewEnd: View? = null
    private var btnGetConnected: ThingCommonButton? = null

    /**
     * One list instance is kept for the dialog's life; it backs the adapter and is the list passed
     * to the connect listener.
     */
    private val list = mutableListOf<ThingActivatorScanDeviceBean>()

    class Builder(val context: Activity) {

        private var deviceBean: ThingActivatorScanDeviceBean? = null
        private var switchClickListener: GetConnectClickListener? = null

        fun setDeviceBean(deviceBean: ThingActivatorScanDeviceBean): Builder {
            this.deviceBean = deviceBean
            return this
        }

        fun setGetConnectClickListener(l: GetConnectClickListener?): Builder {
            this.switchClickListener = l
            return this
        }

        // Content is set first so dialog.findViewById can find cl_root. The adapter is created
        // before the first bean is added, since addDeviceBean skips the adapter while it is null.
        fun createDialog(): ActivatorFindBlueDialog {
            val contentView = LayoutInflater.from(context).inflate(R.layout.activator_dialog_find_blue, null, false)
            val dialog = ActivatorFindBlueDialog(context)
            dialog.setContentView(contentView)

            dialog.tvTitle = contentView.findViewById(R.id.tv_title)
            dialog.rvList = contentView.findViewById(R.id.rv_blue_list)
            dialog.viewEnd = contentView.findViewById(R.id.view_end)
            dialog.btnGetConnected = contentView.findViewById(R.id.btn_get_connect)
            val root: ConstraintLayout = dialog.findViewById(R.id.cl_root)
            val imgClose: ImageView = contentView.findViewById(R.id.img_close)

            imgClose.setOnClickListener {
                dialog.dismiss()
            }

            dialog.setWindowParams(root, dialog.window)

            //初始化adapter
            dialog.adapter = ActivatorFindBlueAdapter(dialog.context)
            dialog.rvList?.layoutManager = LinearLayoutManager(dialog.context, LinearLayoutManager.HORIZONTAL, false)
            dialog.rvList?.adapter = dialog.adapter

            deviceBean?.let { dialog.addDeviceBean(it) }

            //设置连接按钮点击监听
            dialog.setGetConnectClickListener(dialog, switchClickListener)

            return dialog
        }
    }

    /**
     * Does nothing when the button was not found, so it must run after btnGetConnected is set, as
     * createDialog does.
     */
    fun setGetConnectClickListener(dialog: Dialog, l: GetConnectClickListener?) {
        btnGetConnected?.let {
            it.setOnClickListener {
                l?.onGetConnect(dialog, list)
            }
        }
    }

    fun addDeviceBean(deviceBean: ThingActivatorScanDeviceBean) {
        list.add(deviceBean)
        // From the third device on, viewEnd is hidden, and nothing here shows it again.
        if (list.size >= 3) {
            viewEnd?.visibility = View.GONE
        }
        adapter?.submitList(list)
        // ListAdapter ignores a resubmit of the same list instance, so this call is what redraws
        // rows after later additions.
        adapter?.notifyDataSetChanged()
        tvTitle?.let {
            val format = getString(R.string.thing_activator_alert_found_device_title)
            it.text = String.format(format, list.size)
        }
    }

    interface GetConnectClickListener {
        fun onGetConnect(dialog: Dialog, list: MutableList<ThingActivatorScanDeviceBean>)
    }
}
