/*
 * Shows the extra push settings as a list of switch rows and leaves loading and saving to a
 * presenter that is given this activity as both its context and its view. On create, the presenter
 * is built first, then the toolbar, title and list are set up, and finally refresh is called. The
 * presenter sends rows back through updateList, and each toggled switch goes to onSwitchChecked
 * with its row bean. On destroy, the presenter is released before the activity itself is torn
 * down.
 */
package com.calverex.smart.message.base.activity.nodisturb

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.adapter.nodisturb.NoDisturbMoreSwitchAdapter
import com.calverex.smart.message.base.controller.NoDisturbMoreSettingController.NoDisturbMoreSettingPresenter
import com.calverex.smart.message.base.controller.NoDisturbMoreSettingController.NoDisturbMoreSettingView
import com.calverex.smart.message.weiget.recycler.MenuItemDecoration
import com.calverex.stencil.adapter.MenuList2Adapter
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.MenuBean

class NoDisturbMoreSettingActivity: BaseActivity(), NoDisturbMoreSettingView {


    private lateinit var mPresenter: NoDisturbMoreSettingPresenter


    private lateinit var mAdapter: MenuList2Adapter

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_no_disturb_more_setting)
        mPresenter = NoDisturbMoreSettingPresenter(this, this)

        initToolbar()
        initMenu()
        // initView must run before initData, because refresh may call updateList, which uses the
        // lateinit adapter; in the other order the adapter would not yet be set.
        initView()
        initData()
    }

    private fun initMenu() {
        title = getString(R.string.thing_message_more_push_setting_title)
        setDisplayHomeAsUpEnabled()
    }

    private fun initData() {
        mPresenter.refresh()
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_message_switch).layoutManager = linearLayoutManager
        mAdapter = NoDisturbMoreSwitchAdapter(this)
        findViewById<RecyclerView>(R.id.rv_message_switch).addItemDecoration(
            MenuItemDecoration(findViewById<RecyclerView>(R.id.rv_message_switch), linearLayoutManager, mAdapter))
        findViewById<RecyclerView>(R.id.rv_message_switch).adapter = mAdapter
        mAdapter.setOnSwitchCheckedListener(MenuList2Adapter.OnSwitchButtonCheckedListener { bean, checked ->
            mPresenter.onSwitchChecked(bean, checked)
        })

    }

    /**
     * Replaces the whole data set and redraws every row, so the presenter must pass the full list
     * each time, not only the rows that changed.
     */
    override fun updateList(nodisturbSwitchList: List<MenuBean>) {
        mAdapter.setData(nodisturbSwitchList)
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // The presenter is released before super.onDestroy, while the activity is still valid as
        // its view.
        destroyPresenter()
        super.onDestroy()
    }

    private fun destroyPresenter() {
        mPresenter.onDestroy()
    }

    companion object {
        const val TAG = "NoDisturbMoreSettingActivity"
    }
}
