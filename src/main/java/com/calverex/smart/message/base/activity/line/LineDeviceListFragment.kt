/*
 * Shows a list of devices for one numeric type and reports each item toggle to a listener as a
 * device id. Creation arguments are read in onAttach, the presenter is built in onCreate, and the
 * RecyclerView and adapter are wired in onViewCreated. Every onStart asks the presenter to load
 * devices, which come back through upDataDeviceList and replace the adapter's data. The listener
 * must be set through setLineDeviceSelectedListener before any item is clicked, because the
 * callback field is lateinit.
 */
package com.calverex.smart.message.base.activity.line

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.adapter.line.LineDeviceSaveListAdapter
import com.calverex.smart.message.base.presenter.line.LineDeviceListPresenter
import com.calverex.smart.message.base.view.ILineDeviceListView
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

class LineDeviceListFragment : Fragment(), ILineDeviceListView, LineDeviceSaveListAdapter.OnItemClickListener {
    private lateinit var mPresenter: LineDeviceListPresenter
    private lateinit var lineDeviceSaveListAdapter: LineDeviceSaveListAdapter
    private lateinit var callback: OnLineDeviceSelectedListener
    private var title: String? = null
    /**
     * Holds -1 only until onAttach; after that it is whatever TYPE held in the arguments, or 0 if
     * the key is absent, since Bundle.getLong defaults to 0.
     */
    private var type: Long = -1
    override fun onAttach(context: Context) {
        // Arguments are required here; a fragment built without newInstance has none, and this
        // throws.
        arguments!!.run {
            title = getString(TITLE)
            type = getLong(TYPE)
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.personal_fragment_line_device_list, container, false)
    }

    private fun initModel(list: List<LinePushDeviceBean>) {
        lineDeviceSaveListAdapter.notifyDataSetChanged(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(context)
        lineDeviceSaveListAdapter = LineDeviceSaveListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_line_device).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_line_device).adapter =
            lineDeviceSaveListAdapter
        lineDeviceSaveListAdapter.setOnItemClickListener(this)

    }

    private fun initPresenter() {
        mPresenter = LineDeviceListPresenter(requireContext(), this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list is reloaded each time the fragment becomes visible
        // again, not only on first display.
        getFamilyDeviceList()
    }

    private fun getFamilyDeviceList() {
        mPresenter.getDeviceListByHomeIds(type)
    }

    override fun upDataDeviceList(list: List<LinePushDeviceBean>) {
        initModel(list)
    }

    override fun OnItemClick(
        view: View?,
        pos: Int,
        bean: LinePushDeviceBean,
        isSelcet: Boolean
    ) {
        // isSelcet true maps to onDeviceSelected and false to onDeviceRemove; the device id must
        // be non-null in both cases.
        if (isSelcet) {
            callback.onDeviceSelected(bean.devId!!)
        } else {
            callback.onDeviceRemove(bean.devId!!)
        }
    }

    fun setLineDeviceSelectedListener(callback: OnLineDeviceSelectedListener) {
        this.callback = callback
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the fragment itself has been torn down.
        mPresenter.onDestroy()
    }

    companion object {
        const val TITLE = "TITLE"
        const val TYPE = "TYPE"
        fun newInstance(
            type: Long,
            title: String?,
            index: Int
        ): LineDeviceListFragment {
            val args = Bundle()
            args.putLong(TYPE, type)
            args.putString(TITLE, title)
            val fragment = LineDeviceListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface OnLineDeviceSelectedListener {
        fun onDeviceSelected(devId: String)
        fun onDeviceRemove(devId: String)
    }
}
