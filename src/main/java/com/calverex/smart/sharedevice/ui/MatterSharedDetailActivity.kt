/*
 * Shows one app that a Matter device is shared with, identified by a fabric index, and lets the
 * user revoke that app's access. The intent extras devId, fabricIndex, label and isCurrentApp
 * decide the displayed name and whether the remove action appears. Confirming removal calls
 * removeFabric, which runs it on a multiple-fabric device instance from the Matter plugin, then
 * posts a SharedRemoveEvent and closes on success or shows the error otherwise. The device
 * instance lives as long as the activity and is released in onDestroy.
 */
package com.calverex.smart.sharedevice.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.framework.util.AppUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice
import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.message.SharedRemoveEvent
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ProgressUtil
import com.calverex.stencil.base.activity.BaseActivity

class MatterSharedDetailActivity : BaseActivity() {
    private val TAG = "MatterShareDetailActivity"
    private lateinit var ivAppLogo: ImageView
    private lateinit var tvAppName: TextView
    private lateinit var tvRemoveShare: TextView

    /**
     * Null when the Matter plugin service is unavailable; removeFabric then does nothing.
     */
    private var matterSdkInstance: IThingMatterMultipleFabricDevice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sharedevice_activity_matter_share_detail)
        initToolbar()
        initTitle()
        initView()
        initData()
    }

    private fun initView() {
        ivAppLogo = findViewById(R.id.iv_app_logo)
        tvAppName = findViewById(R.id.tv_app_name)
        tvRemoveShare = findViewById(R.id.tv_remove_share)
        ivAppLogo.setImageDrawable(getDrawable(R.drawable.icon_app_logo_default))
    }

    private fun initTitle() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_sharedevice_share_detail)
    }

    private fun initData() {
        // The devId extra must be present, or !! throws here.
        val devId = intent.getStringExtra("devId")!!
        // -1 when the extra is absent; the value goes to the remove listener unchanged.
        val appFabricIndex = intent.getIntExtra("fabricIndex", -1)
        val appLabel = intent.getStringExtra("label")
        val isCurrentApp = intent.getBooleanExtra("isCurrentApp", false)

        // The current app cannot remove its own access, so the action is hidden and its name is
        // marked. Example: label "Hub" gives "Hub(" plus the current-app string plus ")"; an empty
        // or null label uses the installed application name instead.
        if (isCurrentApp) {
            tvRemoveShare.visibility = View.GONE
            tvAppName.text = if (TextUtils.isEmpty(appLabel)) {
                AppUtils.getApplicationName(this, packageName) + "(${getString(R.string.thing_matter_shared_current_app)})"
            } else {
                "$appLabel(${getString(R.string.thing_matter_shared_current_app)})"
            }
        } else {
            tvRemoveShare.visibility = View.VISIBLE
            // Other apps fall back to a generic default name when they have no label.
            tvAppName.text = if (TextUtils.isEmpty(appLabel)) {
                getString(R.string.thing_matter_shared_default_app_name)
            } else {
                appLabel
            }
        }

        // Created on every launch, including the current-app case where removal cannot be
        // triggered.
        matterSdkInstance = getMatterSdkInstance(devId)

        tvRemoveShare.setOnClickListener {
            val tip = String.format(
                getString(R.string.thing_sharedevice_remove_share_tip),
                if (TextUtils.isEmpty(appLabel)) {
                    getString(R.string.thing_matter_shared_default_app_name)
                } else {
                    appLabel
                }
            )
            FamilyDialogUtils.showConfirmAndCancelDialog(this, tip, "",
                MatterRemoveFabricListener(this, appFabricIndex))
        }
    }

    fun removeFabric(appFabricIndex: Int) {
        // Returns before the loading indicator appears, so a missing device instance leaves no
        // spinner behind.
        val sdk = matterSdkInstance ?: return
        ProgressUtil.showLoading(this, R.string.thing_delete)
        sdk.removeFabric(appFabricIndex, object : IThingDataCallback<Int> {
            override fun onSuccess(result: Int?) {
                L.w(TAG, "RemoveFabric success: result= $result")
                runOnUiThread { ProgressUtil.hideLoading() }
                // Posts a SharedRemoveEvent carrying the removed fabric index, then closes this
                // screen.
                ThingSdk.getEventBus().post(SharedRemoveEvent(2, appFabricIndex))
                finish()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                // On failure the screen stays open; the loading indicator is hidden and the SDK's
                // error message is shown.
                runOnUiThread {
                    ProgressUtil.hideLoading()
                    ThingToast.show(this@MatterSharedDetailActivity, errorMessage)
                }
                L.e(TAG, "RemoveFabric error: ErrorCode = $errorCode; ErrorMessage = $errorMessage")
            }
        })
    }

    private fun getMatterSdkInstance(devId: String): IThingMatterMultipleFabricDevice? {
        // The ?. call yields null when PluginManager has no IThingMatterDevicePlugin service.
        return PluginManager.service(IThingMatterDevicePlugin::class.java)
            ?.newMatterMultipleFabricDeviceInstance(devId)
    }

    override fun getPageName(): String {
        return "MatterShareDetailActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the device instance and clears the field, so a later removeFabric call returns
        // early.
        if (matterSdkInstance != null) {
            matterSdkInstance?.onDestroy()
            matterSdkInstance = null
        }
    }
}
