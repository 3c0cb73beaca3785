/*
 * Lists mini apps, each with a checkbox that sets its goPre flag, and reports each toggle back to
 * the shared viewModel. The fragment observes viewModel.preChangeListDataLD and rebuilds the
 * adapter on every emission. A non-empty list shows the RecyclerView and hides the empty-state
 * text, while a null or empty list does the reverse. Each row writes the new checked state into
 * its own DToolsPreChangeData object before posting that object through viewModel.postPreChange.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.ide.DToolsPreChangeData
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils

/***
 * 按小程序设置是否走预发
 */
class DToolsPreChangeFragment : DToolsBaseFragment() {

    override val title: String?
        get() = context?.resources?.getString(R.string.dtools_miniapp_go_pre)

    override fun getContentView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.dtools_layout_pre_change, parent, false)
    }

    private var adapter: MyAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        viewModel.preChangeListDataLD.observe(this) {
            if (it != null && it.size > 0) {
                // A fresh adapter wraps each emitted list, so the rows always match the latest
                // list and no diffing is done.
                adapter = MyAdapter(it)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.dtools_pre_empty).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.dtools_pre_empty).visibility = View.VISIBLE
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 适配器，讲道理就是一层皮
    ///////////////////////////////////////////////////////////////////////////

    inner class MyAdapter(private val datas: ArrayList<DToolsPreChangeData>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.dtools_item_pre_change, parent, false)
            return MyViewHolder(layout)
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates MyViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MyViewHolder).setData(datas[position])
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        inner class MyViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
            private val tv_miniapp_name = layout.findViewById<TextView>(R.id.tv_miniapp_name)
            private val checkbox_pre_change = layout.findViewById<CheckBox>(R.id.checkbox_pre_change)
            private var data: DToolsPreChangeData? = null

            fun setData(data: DToolsPreChangeData) {
                this.data = data

                tv_miniapp_name.text = data.miniAppName
                // Removing the listener first stops the isChecked assignment below from firing the
                // listener left over from this holder's previous item, which would otherwise post
                // a change the user never made.
                checkbox_pre_change.setOnCheckedChangeListener(null)
                // A null goPre counts as false, so the box is unchecked for both null and false.
                checkbox_pre_change.isChecked = data.goPre == true

                checkbox_pre_change.setOnCheckedChangeListener { buttonView, isChecked ->
                    data.goPre = isChecked
                    viewModel.postPreChange(data)
                    ToastUtils.show(R.string.dtools_miniapp_setting_tips)
                }
            }
        }
    }
}
