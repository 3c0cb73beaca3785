/*
 * Builds the parking-mode settings list for a camera panel from a set of camera function objects.
 * It keeps only the functions that report support and flattens their displayable items behind a
 * leading spacer. The parking video switch is added whenever the camera exists, and the three
 * dependent functions are added only while that switch currently reads true. The list is rebuilt
 * on every getListShowData call, so it follows the switch state. onOperate hands an item id to the
 * first function whose id matches it.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.panelmore.func.FuncCVSensitive
import com.calverex.smart.ipc.panelmore.func.FuncParkingSelect
import com.calverex.smart.ipc.panelmore.func.FuncParkingSensitive
import com.calverex.smart.ipc.panelmore.func.FuncParkingVideoSwitch

/**
 * The Class CameraParkingModeModel.
 */
class CameraParkingModeModel @JvmOverloads constructor(
    ctx: Context?,
    handler: SafeHandler?,
    devId: String?,
) : BasePanelMoreModel(ctx, devId, handler) {
    /**
     * Cleared and refilled by initList, so it only holds the functions from the latest build.
     */
    private val mFuncList = ArrayList<ICameraFunc>()

    private val mData = ArrayList<IDisplayableItem<*>>()


    private fun initList() {
        mFuncList.clear()

        initAllFuncList()

        mData.clear()

        mData.add(SpaceItem())

        mFuncList.forEach {
            if (it.isSupport) {
                mData.addAll(it.getDisplayableItemClassType(mContext))
            }
        }
    }

    private fun initAllFuncList() {
        mMQTTCamera?.let {
            val mFuncParkingVideoSwitch = FuncParkingVideoSwitch(it)

            mFuncList.add(mFuncParkingVideoSwitch)
            // For example, with the switch off the list holds one function, and with it on the
            // list holds four.
            if (mFuncParkingVideoSwitch.currentValue) {
                mFuncList.add(FuncParkingSelect(it))
                mFuncList.add(FuncCVSensitive(it))
                mFuncList.add(FuncParkingSensitive(it))
            }
        }

    }

    override fun getDevId(): String? {
       return mDeviceBean?.devId
    }


    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        mFuncList.forEach {
            // Ids are matched exactly or by prefix, so an id like a function id plus a suffix
            // still reaches that function; the return stops after the first match, which makes
            // list order decide ties.
            if (it.id == id || id.startsWith(it.id)) {
                it.onOperate(id, type, status, mHandler)
                return
            }
        }

    }

    /**
     * 获取列表显示数据
     * @return
     */
    fun getListShowData(): List<IDisplayableItem<*>> {
        // The same list instance is returned each time and is cleared on the next call.
        initList()
        return mData
    }

    companion object {
        const val MSG_PARKING_SELECT_CLICK = 1687
        const val MSG_PARKING_SENSITIVE_CLICK = 1688
        const val MSG_CV_SENSITIVE_CLICK = 1689
    }

}
