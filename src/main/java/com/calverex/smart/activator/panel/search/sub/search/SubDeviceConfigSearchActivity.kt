/*
 * Runs the search for sub-devices under a gateway. It reads the gateway id, rescan flag and
 * timeout from its Intent, builds the presenter with them, and starts a ripple animation and a
 * presenter scan as soon as its views are found. Each device found is added as a small icon view
 * at the position the presenter gives, and the Complete button then passes the presenter's device
 * list to the search result route. Complete, the toolbar back icon, system back and a scan error
 * all stop both the animation and the scan. startSearchConfig needs initData to have set the
 * presenter and gateway id first; otherwise the scan call is skipped.
 */
package com.calverex.smart.activator.panel.search.sub.search

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.calverex.smart.activator.panel.search.R
import com.calverex.smart.activator.panel.search.presenter.DefaultBaseActivityImplWithPresenter
import com.calverex.smart.activator.panel.search.sub.help.SubDeviceConfigHelpListActivity
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.viewutil.RippleView
import com.calverex.smart.activator.ui.kit.viewutil.TimeoutPopupWindow
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class SubDeviceConfigSearchActivity :
    DefaultBaseActivityImplWithPresenter<SubDeviceConfigSearchPresenter>(), TimeoutPopupWindow.OnClickTimeoutListener, Contract.View {

    companion object {
        private const val GATEWAY_ID = "gateway_id"
        private const val RESCAN = "reScan"
        private const val TIMEOUT = "timeout"

        /**
         * By default rescan is on and the timeout is 120 (2 * 60). An entry event of type "panel"
         * is recorded before the screen starts.
         */
        fun actionStart(ctx: Context, id: String?, reScan: Boolean = true, timeout: Long = 2 * 60L) {
            ThingActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("panel")
            val intent = Intent(ctx, SubDeviceConfigSearchActivity::class.java)
            // A null id is stored as is; startSearchConfig and getDevicePidSupport then skip their
            // presenter calls.
            intent.putExtra(GATEWAY_ID, id)
            intent.putExtra(RESCAN, reScan)
            intent.putExtra(TIMEOUT, timeout)
            ctx.startActivity(intent)
        }
    }

    private var mGatewayId: String? = null
    private var tvConfigSeeHelp: TextView? = null
    private var btnComplete: Button? = null
    private var rlRectContainer: RelativeLayout? = null
    private var tvConfigFreeTip: TextView? = null
    private var mRippleView: RippleView? = null
    private var imgBackPress: ImageView? = null
    /**
     * These defaults match the ones in actionStart and getByIntent.
     */
    private var mReScan = true
    private var mTimeOut = 120L

    override fun getLayoutId(): Int {
        return R.layout.config_activity_sub_device_config_search
    }

    override fun initData() {
        getByIntent()
        // The presenter is built only after getByIntent, because the rescan flag and timeout go
        // into its constructor.
        setMPresenter(SubDeviceConfigSearchPresenter(this, this, mReScan, mTimeOut))
        // Room support is a resource flag; when it is false, pid support is never requested.
        val isSupportRoom = resources.getBoolean(R.bool.is_support_sub_devices_select_room)
        if (isSupportRoom) {
            getRoomInfoAndPidSupport()
        }
    }

    private fun getRoomInfoAndPidSupport() {
        // Pid support is fetched only when the presenter reports at least one room; a null
        // presenter counts as zero rooms.
        if (getRoomCount() > 0) {
            getDevicePidSupport()
        }
    }

    private fun getDevicePidSupport() {
        mGatewayId?.let { gwId ->
            mPresenter?.getDevicePidSupport(gwId)
        }
    }

    private fun getRoomCount(): Int {
        return mPresenter?.getRoomCount() ?: 0
    }

    override fun initTitle() {
        initToolbar()
        setTitle(R.string.config_sub_device_search_config_title)
        hideTitleBarLine()
    }

    override fun initView() {
        tvConfigSeeHelp = findViewById(R.id.tvConfigSeeHelp)
        btnComplete = findViewById(R.id.btnComplete)
        rlRectContainer = findViewById(R.id.rlRectContainer)
        tvConfigFreeTip = findViewById(R.id.tvConfigFreeTip)
        mRippleView = findViewById(R.id.mRippleView)
        // Scanning starts as soon as the views are bound, without any user action.
        startSearchConfig()
    }

    override fun initEvent() {
        tvConfigSeeHelp?.setOnClickListener {
            SubDeviceConfigHelpListActivity.actionStart(this, mGatewayId)
        }
        btnComplete?.setOnClickListener {
            // The app goes to the result screen only if the presenter has a device list, but the
            // scan is stopped either way.
            mPresenter?.let { presenter ->
                presenter.mDeviceList?.let { devices ->
                    RouterOperator.goToSearchResult(this, devices, presenter.isSubDevicesSupportRoom)
                }
            }
            stopSearchConfig()
        }
        imgBackPress = setDisplayLeftFirstIcon {
            stopSearchConfig()
            finish()
        }
    }

    /**
     * super runs first, so the activity is already finishing when the scan is stopped.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        stopSearchConfig()
    }

    override fun showScanResult(configBean: DeviceScanConfigBean, rect: Rect?, totalSize: Int) {
        // Without a rect the device is not drawn and the buttons stay as they are, but the count
        // in the tip is still updated.
        rect?.let {
            val param = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            val itemLayout = View.inflate(this, R.layout.config_item_free_device, null)
            val ivScanImg = itemLayout.findViewById<ImageView>(R.id.config_scan_img)
            val tvScanName = itemLayout.findViewById<TextView>(R.id.tv_config_scan_name)
            // An empty icon or name leaves the layout's defaults in place.
            if (!TextUtils.isEmpty(configBean.deviceConfigIcon)) {
                Glide.with(this).load(configBean.deviceConfigIcon).into(ivScanImg)
            }
            if (!TextUtils.isEmpty(configBean.deviceConfigName)) {
                tvScanName.text = configBean.deviceConfigName
            }
            // Example: a rect with left 40 and top 100 gives margins of 50 left, 100 top, 10 right
            // and 0 bottom.
            param.setMargins(10 + rect.left, rect.top, 10, 0)
            rlRectContainer?.addView(itemLayout, param)
            // The first device placed shows Complete and hides the help link.
            btnComplete?.visibility = View.VISIBLE
            tvConfigSeeHelp?.visibility = View.GONE
        }
        // totalSize fills the number in the tip string, so 3 gives the text for three devices
        // found.
        tvConfigFreeTip?.text = String.format(getString(R.string.config_sub_device_search_config_success_tip), totalSize)
    }

    override fun showScanFailureMsg(errMsg: String) {
        // Confirming the dialog closes the screen; cancelling it does nothing.
        FamilyDialogUtils.showConfirmDialog(this, "",
            errMsg,
            getString(R.string.got_it), object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    finish()
                }

                override fun onCancelClick() {}
            })
    }

    override fun showScanError() {
        // The scan is stopped before a retry is offered; the popup is skipped while the activity
        // is finishing.
        stopSearchConfig()
        if (!isFinishing) {
            // This activity is the popup's listener, so its try-again button leads to
            // onClickTryAgain.
            TimeoutPopupWindow.show(this, getString(R.string.thing_activator_lightning_device_timeout_content), this)
        }
    }

    /**
     * Restarts the animation and the scan the same way the timeout popup's retry does.
     */
    override fun startScanAgain() {
        startSearchConfig()
    }

    private fun startSearchConfig() {
        mRippleView?.startRippleAnimation()
        mGatewayId?.let { gwId ->
            mPresenter?.startScanGWSubDevice(gwId)
        }
    }

    /**
     * Stops both the animation and the presenter's scan.
     */
    private fun stopSearchConfig() {
        mRippleView?.stopRippleAnimation()
        mPresenter?.stopScanGWSubDevice()
    }

    override fun onClickTryAgain() {
        startSearchConfig()
    }

    private fun getByIntent() {
        mGatewayId = intent.getStringExtra(GATEWAY_ID)
        mReScan = intent.getBooleanExtra(RESCAN, true)
        mTimeOut = intent.getLongExtra(TIMEOUT, 2 * 60L)
    }
}
