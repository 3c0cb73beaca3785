/*
 * Shows which room a device or group sits in as a row in a list, and lets an admin move it to
 * another room or take it out of its room. onCreate takes the DevEditViewModel scoped to the
 * hosting activity, fills the title and room from it, and observes its room LiveData. Each room
 * change redraws the cell, and a name change is also posted on the SDK event bus. onBindView draws
 * the row and wires a click that either shows a permission notice or opens a room chooser, whose
 * callback picks a move or remove call on the view model. show() reports visibility from the flag
 * set in onCreate and the family service's room support, and onCreate must run before onBindView
 * because viewModel is lateinit.
 */
package com.calverex.device.base.info.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.calverex.device.base.info.R
import com.calverex.device.base.info.api.custom.AbsDevEditConstructionCustomService
import com.calverex.device.base.info.api.custom.AbsDevEditCustomService
import com.calverex.device.base.info.databinding.CellEditViewBinding
import com.calverex.device.base.info.util.DeviceUtils
import com.calverex.device.base.info.util.RelationConfigUtils
import com.calverex.device.base.info.viewmodel.DevEditViewModel
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device.bean.DeviceDetailEventModel
import com.calverex.smart.family.api.AbsFamilyBusinessService
import com.calverex.smart.family.api.AbsFamilyRoomChooseService
import com.calverex.smart.family.api.RoomSelectCallback
import com.calverex.smart.homepage.getActivity
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import java.util.HashMap

@ArcherCell(name = "set_position", type = CellType.DEFAULT)
class DevEditPositionCell : AbsBaseArcherCell() {
    val TAG = "DeviceEditCell"
    lateinit var viewModel: DevEditViewModel
    lateinit var dataBinding : CellEditViewBinding
    var title = ""
    var currentRoomName = ""
    /**
     * -1 means no room is known; the remove branch in the chooser callback only runs when this is
     * above -1.
     */
    var currentRoomId = -1L

    var context : Context? = null

    /**
     * Set to true only in onCreate, when home management is supported and the device is not
     * AP-direct; show() returns it.
     */
    var isShow = false

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.cell_edit_view,parent,false)
    }

    /**
     * No data object is produced, so this always returns null; all state comes from fields filled
     * in onCreate and the observers.
     */
    override fun onBindView(view: View): IThingBaseData? {
        L.e(TAG,"editPosition onBindView")
        dataBinding = CellEditViewBinding.bind(view)
        dataBinding.tvTitle.text = title
        dataBinding.tvSubTitle.text = currentRoomName
        // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout does not shift
        // with permissions.
        if(viewModel.isAdmin && isSupportEditPosition()) {
            dataBinding.ivMore.visibility = View.VISIBLE
        }else{
            dataBinding.ivMore.visibility = View.INVISIBLE
        }
        view.setOnClickListener {
            // The same condition is read again at click time, so a click on a row without the
            // arrow does nothing.
            if (viewModel.isAdmin&& isSupportEditPosition()) {
                // context is set in onCreate, and the !! throws if a click arrives before onCreate
                // has run.
                val activity = context!!.getActivity() as FragmentActivity
                if (viewModel.isAdminPermissionRestricted) {
                    // Restricted admins get a notice instead of the chooser, and both listener
                    // callbacks are empty.
                    FamilyDialogUtils.showConfirmDialog(
                        activity,
                        activity.getString(R.string.family_permission_action_illegal_tip),
                        activity.getString(R.string.family_permission_action_illegal_desc),
                        activity.getString(R.string.family_permission_iknow),
                        object : FamilyDialogUtils.ConfirmAndCancelListener {
                            override fun onConfirmClick() {}

                            override fun onCancelClick() {}
                        })
                } else {
                    gotoPositionChange(view)
                }
            }
        }
        return null
    }

    /**
     * If no construction service is registered, position editing is allowed by default.
     */
    private fun isSupportEditPosition():Boolean{
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsDevEditConstructionCustomService>(
            AbsDevEditConstructionCustomService::class.java.getName()
        )

        if (service != null){
            return service.isSupportEditPosition()
        }else{
            return true
        }
    }

    /**
     * Looks up the room chooser and the edit customisation service, briefly locks the row, then
     * opens the chooser with the current room preselected.
     */
    private fun gotoPositionChange(view: View) {
        val mWholehouse = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyRoomChooseService>(AbsFamilyRoomChooseService::class.java.name)

        var hide = false

        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsDevEditCustomService>(
            AbsDevEditCustomService::class.java.getName())

        if (service != null){
            // This status is passed to the chooser as its first flag; it stays false when no edit
            // service is registered.
            hide = service.getDefaultChosenStatus()
        }

        //设置按钮不可点击
        view.isEnabled = false
        //延迟后启用按钮
        view.postDelayed({ view.isEnabled = true }, 1000)

        // If no chooser service is registered, nothing opens, but the row is still disabled for
        // one second.
        if (mWholehouse != null) {
            mWholehouse.showChooseRoomDialog(
                context!!.getActivity() as FragmentActivity,
                hide, currentRoomId, object : RoomSelectCallback {

                    override fun onCompleteSelected(roomId: Long?) {
                        // A null id is treated as 0, which sends it into the "no room" branch
                        // below.
                        val roomK = roomId?: 0L
                        var roomName = ""
                        val iThingHomePlugin: IThingHomePlugin = PluginManager.service(IThingHomePlugin::class.java)
                        if (roomId != null) {
                            // The name is looked up only for a non-null id; a missing room bean
                            // leaves it empty.
                            roomName = iThingHomePlugin.getDataInstance().getRoomBean(roomId)?.name?: ""

                        }

                        // Example: current room 5, chosen 8 moves to 8; chosen 5 does nothing;
                        // chosen null or 0 removes from room 5; chosen 0 with current room -1 does
                        // nothing.
                        if (roomK > 0){
                            //移动到某一房间
                            if (roomK != currentRoomId){
                                // A group id of -1 means the entry is a single device, so the
                                // device id is used instead.
                                if (viewModel.mGroupId != -1L){
                                    viewModel.setGroupToRoom(roomK, viewModel.mGroupId, roomName)
                                }else{
                                    viewModel.setDeviceToRoom(roomK, viewModel.mDevId, roomName)
                                }
                            }
                        }else if (currentRoomId > -1){
                            //移除到未选择
                            if (viewModel.mGroupId != -1L){
                                viewModel.removeGroupFromRoom(currentRoomId,viewModel.mGroupId, "")
                            }else{
                                viewModel.removeDeviceFromRoom(currentRoomId, viewModel.mDevId, "")
                            }
                        }

                    }
                })
        }
    }

    override fun onCreate(context: Context?) {
        this.context = context
        // The cast needs the host to be an AppCompatActivity, and the view model is scoped to that
        // activity rather than to this cell.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DevEditViewModel::class.java)
        // AP-direct devices are excluded even when home management is supported.
        if (RelationConfigUtils.isSupportHomeManager() && !DeviceUtils.isApDirectDevice(viewModel.mDevId)){             //支持家庭管理，则显示房间
            viewModel.mRoomBean?.apply {
                currentRoomId = roomId
                currentRoomName = name
            }

            title = if (viewModel.mIsGroup) {
                context.getString(R.string.group_position) ?: ""
            } else {
                context.getString(R.string.thing_activator_dev_position) ?: ""
            }
            isShow = true
        }
        // Redraws once right away, so the initial title and room show before any LiveData value
        // arrives.
        containerControl.updateCell(this)

        // A null room id is mapped back to the -1 "unknown" value.
        viewModel.currentRoomId.observe(context as LifecycleOwner){
            currentRoomId = it ?: -1L
            containerControl.updateCell(this)
        }

        // Each new name is broadcast as a "device_edit" event carrying roomName, so other
        // listeners can update, and then the cell redraws.
        viewModel.currentRoomName.observe(context as LifecycleOwner){
            currentRoomName = it ?: ""
            val event = DeviceDetailEventModel()
            event.id = "device_edit"
            val data : HashMap<String, Any?> = hashMapOf()
            data["roomName"] = currentRoomName
            event.data = data
            ThingSdk.getEventBus().post(event)
            containerControl.updateCell(this)
        }
    }

    /**
     * Handles only OK results for requests 1005 and 1006: it reloads the room bean, reads the name
     * and id from the extras, broadcasts the name like the observer does, and redraws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == AppCompatActivity.RESULT_OK){
            when(requestCode){
                1005, 1006 ->{
                    viewModel.mRoomBean = viewModel.getRoomBean()
                    currentRoomName = data?.getStringExtra("intent_action_roomname").toString()
                    // If there is no extra or no data, the id falls back to the current one.
                    currentRoomId = data?.getLongExtra("intent_action_roomid", currentRoomId) ?: currentRoomId
                    val event = DeviceDetailEventModel()
                    event.id = "device_edit"
                    val data : HashMap<String, Any?> = hashMapOf()
                    data["roomName"] = currentRoomName
                    event.data = data
                    ThingSdk.getEventBus().post(event)
                    containerControl.updateCell(this)
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onDestroy() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    /**
     * The cell is hidden when the family service exists and reports no room support; otherwise the
     * onCreate flag decides.
     */
    override suspend fun show(): Boolean {
        val familyBizService =
            MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService::class.java.name) as AbsFamilyBusinessService?
        if (familyBizService != null && !familyBizService.isSupportRoom(context)){
            return false
        }
        return isShow
    }
}
