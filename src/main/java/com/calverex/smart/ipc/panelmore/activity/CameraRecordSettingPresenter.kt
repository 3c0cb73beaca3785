/*
 * Presenter for the recording settings screen, built on StoragePresenter. initData creates a
 * CameraRecordSettingModel that shares this presenter's handler, so taps on list items come back
 * to handleMessage as message ids. handleMessage opens the matching screen: record mode, alarm
 * settings, max storage days, or a generic enum picker for loop duration and time-lapse fps. Any
 * other id goes to the superclass.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.model.IPanelMoreModel
import com.calverex.smart.ipc.panelmore.presenter.StoragePresenter
import com.calverex.smart.ipc.panelmore.utils.PanelMoreUtils
import com.calverex.smart.ipc.panelmore.view.IStorageCardView
import com.calverex.stencil.bean.AlarmDpBean
import java.util.ArrayList
import java.util.HashMap

class CameraRecordSettingPresenter(
    mContext: Context,
    mView: IBaseListView,
    devId: String?
) : StoragePresenter(mContext, mView, devId) {

    override fun initData(context: Context?, view: IBaseListView?, devId: String?) {
        // Throws if context is null; the view must implement IStorageCardView or the cast fails.
        mContext = context!!
        mView = view as IStorageCardView
        // mHandler is passed so the model's sendEmptyMessage calls reach handleMessage below.
        mModel = CameraRecordSettingModel(context, devId, mHandler)
        setmModel(mModel as IPanelMoreModel?)
        mView.updateSettingList(mModel.listShowData)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            CameraRecordSettingModel.MSG_RECORD_MODE -> {
                mView.hideLoading()
                mView.gotoActivity(
                    CameraRecordModeActivity.gotoCameraRecordModeActivity(
                        mModel.devId,
                        mContext
                    )
                )
            }
            CameraRecordSettingModel.MSG_ALARM_TIMER -> {
                mView.hideLoading()
                // Builds one alarm entry for data point "150", labelled with the SD record switch
                // text and open/close captions. Its current value is 1 when the model's SD record
                // switch is on and 0 otherwise. The list is sent as a JSON array string with the
                // "sdCard" tag.
                val cloudAlarmDpBean: AlarmDpBean = PanelMoreUtils.alarmParam(
                    "150", mContext.getResources()
                        .getString(R.string.ipc_sdcard_record_switch), mContext.getResources().getString(R.string.open),
                    mContext.getResources().getString(R.string.close), if (mModel.isSDCardRecordSwitch) 1 else 0
                )
                val cloudAlarmDpBeanList: MutableList<AlarmDpBean> = ArrayList()
                cloudAlarmDpBeanList.add(cloudAlarmDpBean)
                val arg = JSONArray.toJSONString(cloudAlarmDpBeanList)
                PanelMoreUtils.startAlarmActivity(
                    mContext,
                    mModel.getDevId(),
                    arg, "sdCard"
                )
            }
            CameraRecordSettingModel.MSG_RECORD_MAX -> {
                mView.hideLoading()
                mView.gotoActivity(
                    CameraRecordMaxDayActivity.gotoCameraRecordMaxDayActivity(
                        mModel.getDevId(),
                        mContext
                    )
                )
            }
            1341 -> {
                mContext?.run {
                    gotoCameraSettingCommonEnumActivity(
                        mModel.devId,
                        "ipc_sd_loop_rec_duration",
                        getString(R.string.ipc_sd_loop_rec_duration),
                        (mModel as CameraRecordSettingModel).getDPEnumRangMap(
                            this,
                            "ipc_sd_loop_rec_duration"
                        ),
                        "",
                        ""
                    )
                }
            }
            1342 -> {
                mContext?.run {
                    gotoCameraSettingCommonEnumActivity(
                        mModel.devId,
                        "ipc_sd_record_lapse_fps",
                        getString(R.string.ipc_sd_record_lapse_fps),
                        (mModel as CameraRecordSettingModel).getDPEnumRangMap(
                            this,
                            "ipc_sd_record_lapse_fps"
                        ),
                        "",
                        ""
                    )
                }
            }
            else -> {
                super.handleMessage(msg)
            }
        }
        // Every message counts as handled, including ids passed on to super.
        return true
    }

    /**
     * Sends the picker its title, device id, data point code and option-to-label map; the map goes
     * as a Serializable, which HashMap is. spK and defaultV are not put into the bundle.
     */
    private fun gotoCameraSettingCommonEnumActivity(
        devId: String, dpCode: String, name: String, levelDpMultiLanguage: HashMap<String, String>,
        spK: String, defaultV: String
    ) {
        val bundle: Bundle = Bundle().apply {
            putString("activity_name", name)
            putString("extra_camera_uuid", devId)
            putString("dpCode", dpCode)
            putSerializable("dp_language", levelDpMultiLanguage)
        }
        UrlRouterUtils.gotoActivity(mContext, bundle, "camera_setting_common_enum")
    }
}
