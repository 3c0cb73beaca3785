/*
 * Lets the user pick one room for a list of devices and then goes on to the search result screen.
 * The device list comes in through the intent, and the room groups come from the view model's flow
 * into RoomGroupSelectAdapter. On Done, the chosen room's id goes into ActivatorContext and its
 * name is written onto every device. The updated list then goes to SearchResultActivity with
 * nav_type 2. onCreate must build the adapter before initViewModel starts collecting, since
 * results are handed to that adapter.
 */
package com.calverex.smart.activator.search.result.room

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.databinding.ActivitySubDevicesSelectRoomBinding
import com.calverex.smart.activator.search.result.plug.api.enums.SearchResultNavEnum
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils
import java.io.Serializable

class SubDeviceSelectRoomActivity : BaseActivity() {

    private lateinit var binding: ActivitySubDevicesSelectRoomBinding

    private var deviceList: List<ThingDisplayActiveBean> = mutableListOf()
    /**
     * Lazy, so the view model is made on first use, in initData.
     */
    private val viewModel: SubDeviceSelectRoomViewModel by lazy {
        ViewModelProvider(this)[SubDeviceSelectRoomViewModel::class.java]
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubDevicesSelectRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initSystemBar()
        initData()
        initView()
        initViewModel()
    }

    /**
     * Set in initView; stays null until then, hence the safe calls.
     */
    var adapter: RoomGroupSelectAdapter? = null

    private fun initView() {
        binding.rcvRoomGroups.layoutManager = LinearLayoutManager(this)
        adapter = RoomGroupSelectAdapter(this)
        binding.rcvRoomGroups.adapter = adapter
        binding.btnDone.setOnClickListener {
            // This replaces the activity's own intent with a new one that has no extras, so
            // getExtras returns null and a fresh Bundle is used.
            intent = Intent(this, SearchResultActivity::class.java)
            val bundle = intent.extras ?: Bundle()
            // With no room chosen, neither the room id nor the device list is sent; only nav_type
            // is.
            adapter?.roomBean?.let { room ->
                ActivatorContext.mCurrentRoomId = room.roomId
                deviceList.forEach { diaplay ->
                    diaplay.deviceRoomName = room.roomName
                }
                // The list must be Serializable to go into the bundle; it is the same object whose
                // room names were just changed.
                bundle.putSerializable("display_device_list", deviceList as Serializable)
            }
            bundle.putInt("nav_type", 2)
            logi("nav_type ==== ${SearchResultNavEnum.LIST.type}")
            intent.putExtras(bundle)
            BaseActivityUtils.startActivity(this, intent, 0, true)
        }
    }

    private fun initData() {
        // Reads the list the caller put under the same key that Done later uses to send it on.
        deviceList = intent.getSerializableExtra("display_device_list") as List<ThingDisplayActiveBean>
        viewModel.getRoomList()
    }

    private fun initViewModel() {
        // Collection runs only while the activity is at least started; null emissions are skipped,
        // so the adapter keeps its last groups.
        this.lifecycleScope.launchWhenStarted {
            viewModel.allRoomLsit.collect {
                if (it != null) {
                    adapter?.updateData(it)
                }
            }
        }
    }

    /**
     * Sets the system bar colour from the theme, with light or dark icons to match. The toolbar's
     * close icon simply finishes the screen, sending nothing onward.
     */
    private fun initSystemBar() {
        CommonUtil.initSystemBarColor(this@SubDeviceSelectRoomActivity, ThingTheme.b1, true, ThingTheme.isLightColor(ThingTheme.b1))
        binding.toolbar.addLeftAction(ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.resId) {
            // 处理返回逻辑
            finish()
        })
            .hideTitleBarLine()
            .setTitle(R.string.sub_devices_select_room)
        window.navigationBarColor = resources.getColor(R.color.app_bg_color)
    }

    /**
     * Fixed name this screen reports through BaseActivity.
     */
    override fun getPageName() = "SubDeviceSelectRoomActivity"
}
