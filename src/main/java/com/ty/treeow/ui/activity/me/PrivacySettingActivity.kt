/*
 * Shows whether notifications, location, camera and Bluetooth are available to the app, and sends
 * the user to system settings screens to change them. Nothing is stored: setStatus reads the live
 * state from the platform each time onResume runs, so the labels catch up after the user returns
 * from a settings page. Each label shows one of two strings, enabled or disabled. The rows only
 * open settings pages and never request permissions themselves.
 */
package com.ty.treeow.ui.activity.me

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.PermissionSettingBinding
import com.ty.treeow.viewmodel.EmptyViewModel

/**
 * 权限设置
 */
class PrivacySettingActivity :
    BaseActivity<EmptyViewModel, PermissionSettingBinding>({
        PermissionSettingBinding.inflate(it)
    }), View.OnClickListener {

    override fun initViewModel(): EmptyViewModel =
        ViewModelProvider(this)[EmptyViewModel::class.java]

    override fun initListener() {
        rootBinding.systemSettingBack.setOnClickListener {
            finish()
        }
        rootBinding.rlPermissionManagerBluetooth.setOnClickListener(this)
        rootBinding.rlPermissionManagerLocation.setOnClickListener(this)
        rootBinding.rlPermissionManagerCamera.setOnClickListener(this)
        rootBinding.rlPermissionManagerNotification.setOnClickListener(this)
    }

    // Refreshing here, rather than once in initView, picks up changes the user made in system
    // settings while this screen was in the background.
    override fun onResume() {
        super.onResume()
        setStatus()
    }

    override fun initView() {

    }

    fun setStatus() {
        rootBinding.tvPermissionManagerNotification.text =
            if (hasNotificationPermission()) getString(R.string.ty_device_bind_status_enable) else getString(
                R.string.ty_device_bind_status_disable
            )


        //检测位置权限
        var isLocation = false
        // Location counts as enabled only when both fine and coarse location are granted. A user
        // who allowed coarse location alone is shown as disabled.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            isLocation = true
        }
        rootBinding.tvPermissionManagerLocation.text =
            if (isLocation) getString(R.string.ty_device_bind_status_enable) else getString(R.string.ty_device_bind_status_disable)

        ///相机
        rootBinding.tvPermissionManagerCamera.text =
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) getString(R.string.ty_device_bind_status_enable) else getString(R.string.ty_device_bind_status_disable)

        //蓝牙
        val bluetoothAdapter =
            (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter

        // Enabled needs three things: a Bluetooth adapter exists (adapter is null on hardware
        // without one), the BLUETOOTH permission is granted, and the radio is switched on. A
        // granted permission with Bluetooth turned off still shows disabled.
        rootBinding.tvPermissionManagerBluetooth.text =
            if (bluetoothAdapter != null && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH
                ) == PackageManager.PERMISSION_GRANTED && bluetoothAdapter.isEnabled
            ) getString(R.string.ty_device_bind_status_enable) else getString(R.string.ty_device_bind_status_disable)


    }

    // On API 26 and above this asks the framework NotificationManager directly. On older releases
    // it falls back to NotificationManagerCompat, which covers versions where the framework call
    // is absent.
    fun hasNotificationPermission(): Boolean {
        val manager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.areNotificationsEnabled()
        else
            NotificationManagerCompat.from(this).areNotificationsEnabled()

    }




    override fun onClick(view: View?) {
        when (view?.id) {
            // Bluetooth, location and camera share one target: the app's details page in system
            // settings, addressed by a package URI built from this app's package name.
            R.id.rl_permission_manager_bluetooth, R.id.rl_permission_manager_location,
            R.id.rl_permission_manager_camera -> {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", this.packageName, null)
                intent.data = uri
                startActivity(intent)
            }

            // Notifications open the app notification settings page instead, with the package name
            // passed as EXTRA_APP_PACKAGE.
            R.id.rl_permission_manager_notification -> {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.packageName)
                intent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    this.applicationInfo.uid
                )
                startActivity(intent)
            }
        }
    }
}
