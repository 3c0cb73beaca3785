/*
 * Lists sub-device categories for a gateway and opens each one's help page for its first pairing
 * mode. The presenter's `queryList` is started from `initData`, and `onQueryListSuccess` refills
 * the adapter's shared list. Tapping a row maps that row's first link mode to one of the display's
 * help URLs. The activity is registered on the SDK event bus from `onCreate` to `onDestroy`. Any
 * `JsBridgeEventModel` it receives closes it, and the confirm action first opens the sub-device
 * search for the same gateway.
 */
package com.calverex.smart.activator.panel.search.sub.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.DeviceTypeConfigBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.panel.search.R
import com.calverex.smart.activator.panel.search.lightning.adapter.SpacesItemDecoration
import com.calverex.smart.activator.panel.search.presenter.DefaultBaseActivityImplWithPresenter
import com.calverex.smart.activator.panel.search.sub.search.SubDeviceConfigSearchActivity
import com.calverex.smart.activator.ui.kit.eventbus.model.JsBridgeEventModel
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.UrlUtil
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.utils.CommonUtil

/**
 * 子设备列表配网入口
 */
class SubDeviceConfigHelpListActivity
    : DefaultBaseActivityImplWithPresenter<SubDeviceConfigHelpListPresenter>(), Contract.View {

    private lateinit var mAdapter: SubDeviceConfigHelpListAdapter
    // The adapter holds this same list, so it is cleared and refilled in place, never replaced,
    // for `notifyDataSetChanged` to show the change.
    private val mDataSource = ArrayList<CategoryLevelThirdBean>()
    private var rv: RecyclerView? = null
    // Kept after `initData` so that `onEvent` can pass the same gateway on to the search screen.
    private var mGatewayId: String? = null

    override fun getLayoutId(): Int = R.layout.config_activity_device_config_help
    override fun initPresenter() {
        mPresenter = SubDeviceConfigHelpListPresenter(this, this)
    }

    override fun initData() {
        mGatewayId = intent.getStringExtra(GATEWAY_ID)
        // A missing gateway id is sent as an empty string, not null.
        mPresenter?.queryList((mGatewayId ?: ""))
    }

    // `mAdapter` must already be set by `initView` when this callback arrives, or the lateinit
    // access throws.
    override fun onQueryListSuccess(list: List<CategoryLevelThirdBean>) {
        mDataSource.clear();
        list.forEach {
            // Rows without both an icon and a name are dropped. Of three beans where one lacks an
            // icon, two are shown.
            if (!TextUtils.isEmpty(it.icon) && !TextUtils.isEmpty(it.name)) {
                mDataSource.add(it);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    override fun initSystemBarColor() {
        //修改状态栏颜色
        val colorPrimary = getActivatorColor(this)
        CommonUtil.initSystemBarColor(
            this, colorPrimary, true, !isDarkActivatorColor(
                this
            )
        )
        ThingBarUtils.setStatusBarColor(
            this,
            colorPrimary
        )
        ViewCompat.getFitsSystemWindows(findViewById(R.id.root_view))
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        rv = findViewById(R.id.rv)
        mAdapter = SubDeviceConfigHelpListAdapter(mDataSource)
        // `rv` was assigned just above, so the non-null assertion holds here.
        rv!!.apply {
            addItemDecoration(SpacesItemDecoration(3))
            layoutManager = LinearLayoutManager(this@SubDeviceConfigHelpListActivity)
            adapter = mAdapter
        }
    }

    override fun initEvent() {
        // `position` indexes `mDataSource`, the same list the adapter shows.
        mAdapter.setOnItemClickListener { position ->
            if (mDataSource[position] == null || mDataSource[position].linkModeTypes == null
                || mDataSource[position].linkModeTypes.isEmpty()
            ) {
                return@setOnItemClickListener
            }
            // Only the first listed mode picks the help page; any later modes are ignored.
            val mode = mDataSource[position].linkModeTypes[0]
            UrlUtil.gotoHelpUrl(
                this, getHelpUrl(mode, mDataSource[position].display),
                ""
            )
        }

    }

    // Each known `ConfigModeEnum` type picks one URL from `display`, and a null URL becomes an
    // empty string.
    private fun getHelpUrl(mode: Int, display: DeviceTypeConfigBean): String {
        if (mode == ConfigModeEnum.EZ.type) {
            return display.ezHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.AP.type) {
            return display.apHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.ZIGSUB.type) {
            return display.zigsubHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.QC.type) {
            return display.qcHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.NB.type) {
            return display.nbHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.GPRS.type) {
            return display.gprsHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.BT.type) {
            return display.btHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.WN.type) {
            return display.wcHelpUrl ?: ""
        } else if (mode == ConfigModeEnum.SUB433.type) {
            return display.sub433HelpUrl ?: ""
        } else if (mode == ConfigModeEnum.QRCODE.type) {
            return display.qrHelpUrl ?: ""
        }
        // An unmatched mode also yields an empty string.
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after the base setup and removed in `onDestroy`, so events reach this
        // activity only while it exists.
        ThingSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingSdk.getEventBus().unregister(this)
    }

    // Every event of this type closes the screen. Only the confirm action opens the search screen
    // before that happens.
    fun onEvent(model: JsBridgeEventModel) {
        if (CONFIRM_ACTION == model.action) {
            SubDeviceConfigSearchActivity.actionStart(this, mGatewayId)
        }
        finish()
    }

    companion object {

        private const val GATEWAY_ID = "gateway_id"
        /**
         * Public, so the same action string can be matched outside this class.
         */
        const val CONFIRM_ACTION = "pushActivatorEZModeView"

        /**
         * `ctx` is any `Context`. When it is not an activity, starting this screen may need a
         * new-task flag, which this method does not add.
         */
        fun actionStart(ctx: Context, id: String?) {
            val intent = Intent(ctx, SubDeviceConfigHelpListActivity::class.java)
            intent.putExtra(GATEWAY_ID, id)
            ctx.startActivity(intent)
        }
    }
}
