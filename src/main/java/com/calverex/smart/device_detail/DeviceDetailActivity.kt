/*
 * Shows a device or group detail page as a list of configurable cells that ArcherListManager
 * builds from a JSON config, which a plugin service may replace. Callers start it for a result
 * through the companion launcher, and the intent extras go to the view model. The activity records
 * page-load timing and hands saved state, activity results, permission results and destroy to the
 * list manager. It registers on the event bus in onCreate and unregisters in onDestroy, reacting
 * to page-close and group-info-update events. The group-update dialog shows only once the page is
 * resumed and an event has arrived, in either order, and exit signals from the view model finish
 * the page with result -1.
 */
package com.calverex.smart.device_detail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.ArcherListManager
import com.calverex.smart.archer.ArcherUIListener
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.smart.archer.bean.ArcherSortBean
import com.calverex.smart.device_detail.databinding.ActivityDeviceDetailBinding
import com.calverex.smart.device_detail.utils.DeviceDetailConstant
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.view.IDeviceDetailView
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.homepage.exposure.api.AbsPageCountService
import com.calverex.smart.panel.base.event.GroupInfoUpdateEventModel
import com.calverex.smart.panel.base.event.IGroupInfoUpdateEvent
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailCellConfigService
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailLifecycleService
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ActivityStackUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.event.EventSender
import com.calverex.stencil.event.PageCloseEvent
import com.calverex.stencil.event.type.PageCloseEventModel
import com.calverex.stencil.utils.ActivityUtils

class DeviceDetailActivity : BaseActivity(),LifecycleObserver,PageCloseEvent, IDeviceDetailView, IGroupInfoUpdateEvent {
    private val TAG = "DeviceDetailActivity"
    private val viewmodel: DeviceDetailViewModel by viewModels()
    /**
     * Set true in onResume and false in onStop rather than onPause, so a paused but still visible
     * page still counts as resumed for showDialog.
     */
    var isResume = false
    /**
     * Pending group-update flag, set with mGroupInfoUpdateEventModel when the event arrives and
     * cleared only from the dialog's confirm callback.
     */
    private var mIsGetGroupUpdate = false
    lateinit var binding: ActivityDeviceDetailBinding
    /**
     * Assigned once and never set back to null here, so at most one group-update dialog is created
     * for each activity instance.
     */
    var showConfirmAndCancelDialog: Dialog? = null
    private var mGroupInfoUpdateEventModel: GroupInfoUpdateEventModel? = null
    lateinit var archerListManager: ArcherListManager
    /**
     * Looked up lazily and null when no plugin implementation is registered, in which case the
     * bundled config and no custom cells or shows are used.
     */
    val reloadCellConfigService: IPluginDeviceDetailCellConfigService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<IPluginDeviceDetailCellConfigService>(IPluginDeviceDetailCellConfigService::class.java.name)
    }
    val lifecycleService: IPluginDeviceDetailLifecycleService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<IPluginDeviceDetailLifecycleService>(IPluginDeviceDetailLifecycleService::class.java.name)
    }
    val absPageCountService: AbsPageCountService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsPageCountService>(AbsPageCountService::class.java.name)
    }

    companion object {
        val REQUEST_PANEL_MORE = 0x444

        /**
         * groupId decides group mode, so groupId 0 gives EXTRA_IS_GROUP false and 12 gives true;
         * the caller gets the result under REQUEST_PANEL_MORE.
         */
        fun goDeviceDetailActivity(
            activity: Activity,
            type: Int,
            devId: String?,
            panelName: String?,
            groupId: Long,
            miniAppId: String?
        ) {
            val intent = Intent(activity, DeviceDetailActivity::class.java)
            intent.putExtra(DeviceDetailConstant.EXTRA_PANEL_MORE_TYPE, type)
            intent.putExtra(DeviceDetailConstant.EXTRA_PANEL_DEV_ID, devId)
            intent.putExtra(DeviceDetailConstant.EXTRA_PANEL_NAME, panelName)
            intent.putExtra(DeviceDetailConstant.EXTRA_PANEL_GROUP_ID, groupId)
            intent.putExtra(DeviceDetailConstant.EXTRA_IS_GROUP, groupId > 0)
            intent.putExtra(DeviceDetailConstant.EXTRA_MINI_APP_ID, miniAppId)
            ActivityUtils.startActivityForResult(activity, intent, REQUEST_PANEL_MORE, 0, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The start time is stored before inflation and list setup, so the recorded load time
        // covers building the whole page.
        ThingSecurityPreferenceGlobalUtil.set(
            "device_detail_start_mills",
            System.currentTimeMillis()
        )
        absPageCountService?.processStart("device_detail_page")
        absPageCountService?.eventStart(
            "device_detail_page",
            "PageLoadingTime"
        )
        binding = ActivityDeviceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideTitleBarLine()
        initToolbar()
        viewmodel.setIntentData(intent)
        lifecycle.addObserver(this)
        // The plugin's observer is attached to this activity's lifecycle, so it receives the same
        // lifecycle events as the page.
        lifecycleService?.lifecycle?.let { lifecycle.addObserver(it) }
        val configJsonString = reloadCellConfigService?.replaceConfigFile()
        L.e(TAG, "onCreate$viewmodel")
        // The plugin config string is parsed first; if it is null or yields no groups, the bundled
        // deviceDetail.json is loaded instead.
        var jsonBeans: List<ArcherConfigGroupData> = mutableListOf()
        configJsonString?.let {
            val jsonConfigLoader = ArcherConfigJsonLoader(it)
            jsonBeans = jsonConfigLoader.readJsonConfig()
        }
        if (jsonBeans.isEmpty()) {
            val jsonConfigLoader = ArcherConfigJsonLoader("deviceDetail.json", "")
            jsonBeans = jsonConfigLoader.readJsonConfig()
        }
        val roomName = viewmodel.currentRoomName
        roomName.observe(this, Observer {
            L.e(TAG, "12312")
        })
        // Registered before the list is built and unregistered in onDestroy, so both onEvent
        // overloads can fire for the activity's whole life.
        ThingSdk.getEventBus().register(this)
        // The service is read once into a local, so the builder's let block below uses the same
        // instance the cells and shows came from.
        val reloadview = reloadCellConfigService
        val customCell: List<CustomCell> = reloadCellConfigService?.replaceCells() ?: emptyList()
        val customShow: List<ICellShow> = reloadCellConfigService?.replaceShows() ?: emptyList()
        // Clearing the animation and zeroing change animations stops changed cells from fading
        // when they are updated.
        binding.rvRecyclerDeviceInfo.animation = null
        binding.rvRecyclerDeviceInfo.itemAnimator?.run {
            this.changeDuration = 0
            L.e(TAG, "itemAnimator")
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }


        archerListManager = ArcherListManager.Builder()
            .setActivity(this)

            .setRecyclerView(binding.rvRecyclerDeviceInfo)
            .setArcherSortList(jsonBeans)
            .setCustomCell(customCell)
            .setCustomShow(customShow)
            .setListener(object : ArcherUIListener {
                override fun loadArcherSuccess(mAdapterList: List<ArcherSortBean>) {

                    // Once the cell list loads, the statistics helper gets the final list together
                    // with the launch extras.
                    StatUtil.setSubFunctionListEvent(mAdapterList,intent.extras)
                }
            })
            .let {
                // The rebind view is set only when a plugin exists; otherwise the builder passes
                // through unchanged.
                if (reloadview != null) {
                    it.setRebindView(reloadview)
                } else {
                    it
                }
            }.build()
        // Both exit signals do the same thing: they finish with result -1 (RESULT_OK on Android),
        // carry the view model's intent, and close the activity before this one.
        viewmodel.exitState.observe(this, Observer {
            exit(-1, viewmodel.getIntent())
            EventSender.closeBeforeActivity()
        })


        viewmodel.exitBleState.observe(this, Observer {
            exit(-1, viewmodel.getIntent())
            EventSender.closeBeforeActivity()
        })
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        showDialog()
    }

    override fun onStop() {
        super.onStop()
        isResume = false
    }

    override fun getPageName(): String {
        return "deviceDetail"
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()

    }

    /**
     * The data intent is attached only when it is non-null; otherwise only the code is set, and
     * the slide animation plays after finish.
     */
    override fun exit(code: Int, data: Intent?) {
        data?.let {
            setResult(code, it)
        } ?: setResult(code)
        finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    /**
     * Confirm opens the system Bluetooth settings and then posts an exit; cancel only posts an
     * exit. Both return true, and postValue lets the exit observer run on the main thread.
     */
    private fun showBleDeviceRmSuccessPrompt() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            this.getString(R.string.ble_system_unbind_alert_title),
            this.getString(R.string.ble_system_unbind_alert_message),
            this.getString(R.string.ble_system_unbind_alert_confirm_title),
            this.getString(R.string.thing_cancel),
            false,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any): Boolean {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    viewmodel.exitState.postValue(true)

                    return true
                }

                override fun onCancel(data: Any): Boolean {
                    viewmodel.exitState.postValue(true)
                    return true
                }
            })
    }

    /**
     * Restored after super, so the list manager reads back the entries it wrote in
     * onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        archerListManager.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        archerListManager.onSaveInstanceState(outState)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        archerListManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        archerListManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Closing the page also leaves the mini app for the view model's mini-app and device ids, if
     * that service is registered.
     */
    override fun onEvent(model: PageCloseEventModel?) {
        val miniAppService = MicroServiceManager.getInstance()
                .findServiceByInterface<AbsMiniAppInterfaceService>(AbsMiniAppInterfaceService::class.java.name)
        miniAppService?.exitMiniApp(this, viewmodel.mMiniAppId, viewmodel.mDevId)
        finishActivity()
    }

    /**
     * The event may arrive while the page is in the background; it is stored, and onResume calls
     * showDialog again so the prompt is not lost.
     */
    override fun onEvent(eventModel: GroupInfoUpdateEventModel?) {
        mIsGetGroupUpdate = true
        mGroupInfoUpdateEventModel = eventModel
        showDialog()
    }

    private fun showDialog() {
        // All three conditions must hold, so an event received while stopped waits until the next
        // onResume.
        if (isResume && mIsGetGroupUpdate && mGroupInfoUpdateEventModel != null) {
            // Posted to the UI thread so dialog creation works whichever thread delivers the
            // event.
            runOnUiThread {
                L.d(
                    "RNPanelPresenter",
                    "mIsGetGroupUpdate:" + mIsGetGroupUpdate + "  mGroupInfoUpdateEventModel:" + mGroupInfoUpdateEventModel
                )
                // The guard stops repeated events or resumes from stacking dialogs; the dialog is
                // attached to the current foreground activity, not necessarily this one.
                if (showConfirmAndCancelDialog == null) {
                    showConfirmAndCancelDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                        ActivityStackUtil.getForeActivity() as Context,
                        "",
                        getString(R.string.group_dp_info_update)
                    ) {
                        // The pending state is cleared before routing to the device list, so a
                        // later resume does not bring the prompt back.
                        mIsGetGroupUpdate = false
                        mGroupInfoUpdateEventModel = null
                        UrlRouter.execute(
                            UrlRouter.makeBuilder(
                                MicroContext.getApplication(),
                                "devList"
                            )
                        )
                    }
                }
            }
        }
    }

    override fun hideLoading() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    override fun showLoading() {
        ProgressUtils.showLoadingViewFullPage(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list manager is torn down before the event bus unregisters this activity.
        archerListManager.onDestroy(this)
        ThingSdk.getEventBus().unregister(this)
    }

}
