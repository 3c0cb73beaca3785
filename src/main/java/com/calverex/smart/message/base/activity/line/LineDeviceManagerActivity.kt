/*
 * Manages the list of devices already chosen for push, with a view mode and an edit mode. The
 * presenter loads the chosen devices into upDataDeviceList, which keeps a mutable working copy in
 * mTempData and renders it. Item clicks ask the presenter for a delete dialog, and removeItem
 * drops the bean from the working copy and redraws. The sort icon switches into edit mode, where
 * Done sends the remaining device ids to the presenter and a successful save switches back. The
 * add button opens LineHomeDevice for a result, and an OK result reloads the list.
 */
package com.calverex.smart.message.base.activity.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.adapter.line.LineDeviceManagerAdapter
import com.calverex.smart.message.base.presenter.line.LinePushedDevicePresenter
import com.calverex.smart.message.base.view.ILinePushedDeviceListView
import com.calverex.smart.message.utils.MessageContants
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.Utils
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils

class LineDeviceManagerActivity : BaseActivity(), ILinePushedDeviceListView, LineDeviceManagerAdapter.OnItemClickListener {
    private val mPresenter: LinePushedDevicePresenter by lazy { LinePushedDevicePresenter(this, this) }
    private var mTempData: MutableList<LinePushDeviceBean>? = null
    private lateinit var mTvDone: TextView
    private lateinit var mIvSort: ImageView
    private var isEditState: Boolean = false
    private lateinit var lineDeviceManagerAdapter: LineDeviceManagerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_line_notify_device)
        initToolbar()
        hideTitleBarLine()
        initMenu()
        initView()
        initDeviceData()
    }

    private fun initDeviceData() {
        mPresenter.getCheckedDeviceList()
    }

    /**
     * The sort icon is hidden for an empty list and shown for a non-empty one only outside edit
     * mode, so a reload during editing does not bring it back beside Done. The add button gets a
     * 16dp top margin when rows are present and 0 when the list is empty. layoutParams are
     * reassigned only when the margin actually changes: a first non-empty load moves it from 0 to
     * 16dp, while later non-empty loads leave it alone.
     */
    private fun initData(dataList: List<LinePushDeviceBean>) {
        if (dataList.isEmpty()) {
            mIvSort.visibility = View.GONE
        } else if (!isEditState) {
            mIvSort.visibility = View.VISIBLE
        }
        if (dataList.isNotEmpty()) {
            (findViewById<TextView>(R.id.tv_add_device).layoutParams as ConstraintLayout.LayoutParams).apply {
                if (topMargin == 0) {
                    topMargin = Utils.convertDpToPixel(this@LineDeviceManagerActivity, 16f)
                    findViewById<TextView>(R.id.tv_add_device).layoutParams = this
                }
            }

        } else {
            (findViewById<TextView>(R.id.tv_add_device).layoutParams as ConstraintLayout.LayoutParams).apply {
                if (topMargin != 0) {
                    topMargin = 0
                    findViewById<TextView>(R.id.tv_add_device).layoutParams = this
                }
            }
        }
        lineDeviceManagerAdapter.notifyDataSetChanged(dataList)
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(this)
        lineDeviceManagerAdapter = LineDeviceManagerAdapter()
        findViewById<RecyclerView>(R.id.rv_line_device).layoutManager =
            linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_line_device).adapter =
            lineDeviceManagerAdapter
        lineDeviceManagerAdapter.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_add_device).setOnClickListener {
            ActivityUtils.startActivityForResult(this, Intent(this, LineHomeDevice::class.java), MessageContants.LINE_MANAGER_ACTIVITY_REQUEST_CODE, 0, false)
        }
    }


    private fun initMenu() {
        title = getString(R.string.thing_line_notify_devices_management)
        setDisplayHomeAsUpEnabled()
        // Saves the working copy's ids in list order; a null or empty copy saves an empty list, so
        // removing every device clears the saved set. Each devId must be non-null.
        mTvDone = setDisplayRightRedSave {
            if (!mTempData.isNullOrEmpty()) {
                mPresenter.saveFinalPushDeviceList(mTempData!!.map { data -> data.devId!! })
            } else {
                mPresenter.saveFinalPushDeviceList(emptyList())
            }
        }
        mTvDone.text = getString(R.string.done)
        mIvSort = setDisplayRightIconFirst(R.drawable.personal_line_device_sort) {
            setStatus()
        }
        mIvSort.setColorFilter(ThingTheme.getColor(this, R.color.thing_theme_color_b2_n5))
        //设置默认为排序状态
        mTvDone.visibility = View.GONE
        mIvSort.visibility = View.GONE
    }

    private fun setStatus() {
        isEditState = !isEditState
        if (isEditState) {
            mTvDone.visibility = View.VISIBLE
            mIvSort.visibility = View.GONE
            findViewById<TextView>(R.id.tv_add_device).visibility = View.GONE
        } else {
            mTvDone.visibility = View.GONE
            mIvSort.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add_device).visibility = View.VISIBLE
        }
        lineDeviceManagerAdapter.setEditStatus(isEditState)
        // Edit mode removes the toolbar's up arrow; leaving edit mode restores it.
        if (isEditState) {
            mToolBar.navigationIcon = null
        } else {
            setDisplayHomeAsUpEnabled()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == MessageContants.LINE_MANAGER_ACTIVITY_REQUEST_CODE) {
            mPresenter.getCheckedDeviceList()
        }
    }

    override fun getPageName(): String? {
        return null
    }

    override fun upDataDeviceList(list: List<LinePushDeviceBean>) {
        // A copy, so later removals change only the working list and not the list the presenter
        // passed in.
        mTempData = list.toMutableList()
        initData(list)
    }

    override fun removeItem(bean: LinePushDeviceBean) {
        // Does nothing when there is no working list or the bean is not in it; membership uses the
        // bean's equals.
        if (mTempData.isNullOrEmpty()) return
        if (mTempData!!.contains(bean)) {
            mTempData!!.remove(bean)
            initData(mTempData!!.toList())
        }
    }

    /**
     * Called after a save; the Done button is only shown in edit mode, so this toggle returns to
     * view mode.
     */
    override fun savePushedDeviceSuccess() {
       setStatus()
    }

    override fun OnItemClick(
        view: View?,
        pos: Int,
        bean: LinePushDeviceBean
    ) {
        mPresenter.showDeleteDiaLog(bean)
    }

}
