/*
 * Settings screen where the user picks one location-authorization mode for a device from a
 * single-choice list. The presenter supplies MenuBean items through updateView, and these become
 * CheckBoxTextBean rows marked against the mode the presenter currently reports. Picking a
 * different row writes a per-device preference and asks the presenter to refresh the list. The
 * mode seen on the first resume is kept as a baseline, so the back press can report whether
 * anything changed. The presenter is created in onCreate, before the first onResume reads the
 * device's mode through it.
 */
package com.calverex.smart.location.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.location.plug.CheckBoxTextBean
import com.calverex.smart.location.plug.CheckBoxTextUIDelegate
import com.calverex.smart.location.plug.OnCheckBoxChangedListener
import com.calverex.smart.location.presenter.LocationAccessPresenter
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.MenuBean
import com.calverex.stencil.utils.PreferencesUtil

class LocationAccessSettingsActivity : BaseActivity(), ILocationAccessView {
    private var mPresenter: LocationAccessPresenter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerViewManager: RecyclerViewManager? = null
    /**
     * mMenuBeans and mDataList are both cleared and refilled on each updateView, so they hold only
     * the latest menu list.
     */
    private val mMenuBeans: MutableList<MenuBean> = ArrayList()
    private val mDataList: MutableList<IUIItemBean> = ArrayList()
    private var mDelegateList: MutableList<BaseUIDelegate<*, *>> = ArrayList()
    private var mDevId = ""
    private var mInitialSelectMode = 0 //进入页面时选中的定位授权模式
    private var mInitialModeRead = false
    private val TAG = "LocationAccessSettingsActivity"
    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thing_activity_location_access_settings)
        initToolbar()
        hideTitleBarLine()
        initPresenter()
        initTitle()
        initView()
    }

    /**
     * This runs initData on every resume, so the device id is read again each time the page comes
     * back to the foreground. The baseline mode is read only once.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onBackPressed() {
        // A missing presenter counts as a change. Otherwise RESULT_OK is sent only when the mode
        // differs from the one read in the first initData.
        val curSelMode = mPresenter?.getSelectedMode(mDevId)
        if (curSelMode == null || mInitialSelectMode != curSelMode) {
            //标识定位授权可用选项变化
            val intent = Intent("LOCATION_ACCESS_SETTINGS_CHANGED")
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        //初始化RecyclerView
        mRecyclerView = findViewById(R.id.recycler_location_access_settings)
        mRecyclerViewManager = RecyclerViewManager()
        // The delegate list must be registered here before any rows arrive through
        // updateDataNotify.
        mRecyclerViewManager!!.init(mRecyclerView, generateDelegate(), LinearLayoutManager(this))
    }

    private fun generateDelegate(): List<BaseUIDelegate<*, *>> {
        initDelegate()
        return mDelegateList
    }

    /**
     * 初始化delegate
     */
    private fun initDelegate() {
        // A fresh list holds the single CheckBoxTextUIDelegate that renders every row.
        mDelegateList = java.util.ArrayList()
        val titleClickableUiDelegate = CheckBoxTextUIDelegate(this)
        titleClickableUiDelegate.setCheckBoxChangedListener(object : OnCheckBoxChangedListener {
            override fun onSelectChanged(selectedBean: CheckBoxTextBean) {
                // Compares against the mode the presenter reports, not the row's own state, so
                // picking the mode already in effect writes nothing.
                val setMode: Int = mPresenter!!.getSelectedMode(mDevId)
                //判断用户定位授权模式是否有变化
                if (setMode != selectedBean.mode) {
                    L.d(TAG, "select mode: " + selectedBean.mode + ", old mode: " + setMode)
                    runOnUiThread {
                        // Mode 1 stores "true" under a key built from the device id, and any other
                        // mode stores "false"; e.g. device abc uses key location-dimensionKey-abc.
                        // The list is then rebuilt through the presenter.
                        val dimensionKey: String = "location-dimensionKey-" + mDevId
                        if (selectedBean.mode == 1) {
                            PreferencesUtil.set(dimensionKey, "true")
                        } else {
                            PreferencesUtil.set(dimensionKey, "false")
                        }
                        mPresenter!!.updateListView()
                    }
                }
            }
        })
        mDelegateList.add(titleClickableUiDelegate)
    }

    /**
     * 初始化Data
     */
    private fun initData() {
        // A missing dev_id extra falls back to a fixed id, so mDevId is never null.
        mDevId = intent.getStringExtra("dev_id") ?: "HLM-TEST-DEVID-1234567890"
        if (!mInitialModeRead) {
            // Without a presenter the baseline is 0.
            mInitialSelectMode = mPresenter?.getSelectedMode(mDevId) ?: 0
            mInitialModeRead = true
        }
        mPresenter?.updateListView()
    }

    /**
     * 更新数据
     */
    private fun updateDataNotify(data: MutableList<IUIItemBean>) {
        mRecyclerViewManager!!.updateDataNotify(data)
    }

    /**
     * 初始化Title
     */
    private fun initTitle() {
        setDisplayHomeAsUpEnabled()
        title = getString(R.string.thing_device_detail_location_auth_manage)
    }

    /**
     * 初始化Presenter
     */
    private fun initPresenter() {
        if (mPresenter == null) {
            mPresenter = LocationAccessPresenter(this, this)
        }
    }

    /**
     * Presenter callback; the passed list replaces all rows.
     */
    override fun updateView(list: ArrayList<MenuBean>) {
        covertMenuBeans(list)
    }

    private fun covertMenuBeans(menuBeans: ArrayList<MenuBean>?) {
        mMenuBeans.clear()
        mDataList.clear()
        if (!menuBeans.isNullOrEmpty()) {
            mMenuBeans.addAll(menuBeans)
            for (menuBean in menuBeans) {
                // Only beans whose tag is a non-empty CharSequence become rows; a tag of any other
                // type makes this cast throw.
                val alias = menuBean.tag as CharSequence?
                if (!alias.isNullOrEmpty() && menuBean != null) {
                    //判断开关内容是否有效
                    val checkBoxTextBean = CheckBoxTextBean()
                    checkBoxTextBean.text = menuBean.title
                    val mode = menuBean.switchMode
                    checkBoxTextBean.setMode(mode)
                    // The selected mode is re-read for every item. With mode 0 or 1 the matching
                    // row is selected, and any other value leaves isSelect unset here.
                    val setMode: Int = mPresenter!!.getSelectedMode(mDevId)
                    when (setMode) {
                        0 -> checkBoxTextBean.isSelect = mode == 0
                        1 -> checkBoxTextBean.isSelect = mode == 1
                    }
                    mDataList.add(checkBoxTextBean)
                }
            }
        }
        // When no item qualifies, the manager is not updated and keeps showing its previous rows.
        if (mDataList.size > 0) {
            updateDataNotify(mDataList)
        }
    }
}
