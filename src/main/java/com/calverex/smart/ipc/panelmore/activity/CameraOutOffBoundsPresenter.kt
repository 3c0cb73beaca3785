/*
 * Presenter for the boundary-crossing settings list. It owns the model, shows its rows on creation
 * and forwards taps and switch changes to the model. It turns handler messages into list refreshes
 * or screen changes. Message 1203 hides loading and reloads the rows. The click message opens the
 * multi-line screen when the camera supports it, else the single setting screen. The line-click
 * message opens the line setup screen.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message

import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsModel.Companion.MSG_OUT_OFF_BOUNDS_CLICK
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsModel.Companion.MSG_OUT_OFF_BOUNDS_LINE_CLICK
import com.calverex.smart.ipc.panelmore.presenter.BasePanelMorePresenter

class CameraOutOffBoundsPresenter(
    private val mContext: Context?,
    private val mView: IBaseListView,
    private val devId: String?
) : BasePanelMorePresenter(mContext) {

    /**
     * The model gets this presenter's mHandler, so model, functions and this class share the
     * handler whose messages land in handleMessage.
     */
    private val mModel: CameraOutOffBoundsModel =
        CameraOutOffBoundsModel(mContext, devId, mHandler)

    init {
        // Registered with the base presenter before the first list load.
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1203 -> {
                mView.hideLoading()
                mView.updateSettingList(mModel.getListShowData())
            }

            MSG_OUT_OFF_BOUNDS_CLICK -> {
                // Support is queried fresh on every click, not cached.
                if (this.mModel.isSupportMultiOutOffBounds()) {
                    mView.gotoActivity(
                        CameraMultiCrossLineActivity.getMultiCrossLineActivityIntent(
                            this.mModel.devId,
                            this.mContext
                        )
                    )
                } else {
                    mView.gotoActivity(
                        CameraOutOffBoundsSetActivity.getCameraOutOffBoundsSetActivityIntent(
                            devId, this.mContext
                        )
                    )
                }
            }
            MSG_OUT_OFF_BOUNDS_LINE_CLICK -> {
                mView.gotoActivity(
                    CameraOutOffBoundsCrossLineSetActivity.getCameraCrossLineSetActivityIntent(
                        devId, this.mContext
                    )
                )
            }
        }
        // Every message, handled here or not, is still passed to the base handler.
        return super.handleMessage(msg)
    }

    fun onClick(id: String?) {
        // Clicks carry no state, so status is always false.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false)
    }

    fun onSwitched(id: String?, isOpen: Boolean) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is released after the base presenter's own teardown.
        mModel.onDestroy()
    }
}
