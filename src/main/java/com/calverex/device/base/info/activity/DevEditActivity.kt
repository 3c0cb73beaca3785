/*
 * Hosts the device or group edit screen, whose cards are built from a JSON config. onCreate loads
 * the intent into the activity-scoped DevEditViewModel, chooses the config source, reads the card
 * groups and gives them to ArcherListManager to fill the RecyclerView. Cells fetch the same view
 * model through ViewModelProvider on this activity, so it is the state shared between the screen
 * and every card. Activity and permission results are passed on to the list manager, which must
 * already be built in onCreate when they arrive.
 */
package com.calverex.device.base.info.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.calverex.device.base.info.R
import com.calverex.device.base.info.api.custom.AbsDevEditConfigService
import com.calverex.device.base.info.viewmodel.DevEditViewModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.ArcherListManager
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.stencil.base.activity.BaseActivity

class DevEditActivity : BaseActivity(), LifecycleObserver {
    private val TAG = "DeviceDetailActivity"

    /**
     * Scoped to this activity, so cells calling ViewModelProvider with this activity get this same
     * instance.
     */
    private val mViewModule: DevEditViewModel by viewModels()
    // 装修的卡片列表
    private lateinit var mRc: RecyclerView
    /**
     * Stays null when no AbsDevEditConfigService is registered, and then the default file and key
     * below are used.
     */
    var service : AbsDevEditConfigService? = null
    // 需要从自定义的json里面读取需要展示的卡片

    private val defJsonFile = "deviceEditConfigList.json"
    /**
     * Used only with the default file; the custom-file branch passes an empty key instead.
     */
    private val defJsonKey = "deviceEdit"

    // 读取装修卡片的json
    lateinit var archerParseService: ArcherConfigJsonLoader

    // 核心的卡片控制器
    private lateinit var mArcherListManager: ArcherListManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev_edit)
        hideTitleBarLine()
        initToolbar()
        // Done before the list manager is built below, because cells read deviceBean, mGroupBean
        // and isAdmin from the view model when they are created.
        mViewModule.setIntentData(this, intent)
        lifecycle.addObserver(this)
        mRc = findViewById(R.id.rv_recycler_dev_info)
        L.e(TAG, "onCreate")
        // 支持解耦
        service = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevEditConfigService>(AbsDevEditConfigService::class.java.name)
        // A registered service replaces the whole config file name; otherwise the bundled default
        // file and key are read.
        archerParseService = if (service != null) {
            ArcherConfigJsonLoader(service!!.replaceConfigFile(), "")
        } else {
            ArcherConfigJsonLoader(defJsonFile, defJsonKey)
        }
        // 从json文件里面读取需要读取的配置信息
        val list = archerParseService.readJsonConfig()
        val groupList = list as MutableList<ArcherConfigGroupData>
        mArcherListManager = ArcherListManager.Builder().setActivity(this).setRecyclerView(mRc)
            .setArcherSortList(groupList)
            .build()
    }

    override fun getPageName(): String {
        return "DEVICE_EDIT"
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
    }

    /**
     * With null data only the result code is set; either way the screen closes and plays the slide
     * animations after finish.
     */
    fun exit(code: Int, data: Intent?) {
        if (data == null) {
            setResult(code)
        } else {
            setResult(code, data)
        }
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that cells can handle results; this needs onCreate to have built the
        // manager, since the lateinit field throws otherwise.
        mArcherListManager.onActivityResult(requestCode, resultCode, data)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mArcherListManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
