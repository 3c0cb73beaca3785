/*
 * Drives the LINE notify settings screen. It fills the list from the model, turns the switch on by
 * opening a given URL in an outside viewer, and turns it off through the model. It relays switch
 * state, an encrypted uuid and the pushed-device count from incoming messages to the view.
 */
package com.calverex.smart.message.base.presenter.line

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.message.base.model.line.LineModel
import com.calverex.smart.message.base.view.ILineNotifyView

class LineNotifyPresenter(private val mContext: Context, private val mView: ILineNotifyView) :
    BasePresenter() {

    /**
     * Created on first use, so the model exists only once some method touches it.
     */
    private val mLineModel: LineModel by lazy {
        LineModel(mContext, mHandler)
    }

    fun refresh() {
        mView.updateList(mLineModel.getLineNotifyItems())
    }

    fun onItemClick() = mView.jumpToLineDeviceActivity()

    /**
     * Switching on does not call the model: the URL is opened with ACTION_VIEW and no switch
     * update is made here. Switching off asks the model to close LINE push.
     */
    fun onSwitchChecked(isChecked: Boolean, url: String) {
        if (isChecked) {
            toAuthorActivity(url)
        } else {
            mLineModel.closeLinePushStatus()
        }
    }

    fun getUserRegion(): String {
        return mLineModel.userRegion
    }

    private fun toAuthorActivity(url: String) {
        // Started from whatever Context the presenter was given.
        mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun getEncryptUUid(nativeUrl: String, appId: Int) {
        mLineModel.getEncryptUUid(nativeUrl, appId)
    }

    /**
     * Only reads the model's pushedDeviceCount and drops the value; the view receives the count
     * through message 24582.
     */
    fun getPushedDeviceCount(){
        mLineModel.pushedDeviceCount
    }

    /**
     * Likewise reads switchStatus without using it; the status reaches the view through message
     * 24576.
     */
    fun getPushSwitchStatusByType(){
        mLineModel.switchStatus
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // push switch status
            24576 -> {
                val result = msg.obj as Result
                val isOpen = result.obj as Boolean
                mView.upDateSwitchStatus(isOpen)
            }
            // push switch closed
            24578 -> {
                val result = msg.obj as Result
                val isClose = result.obj as Boolean
                // The result says whether closing happened, so it is inverted: true means the
                // switch is shown off.
                mView.upDateSwitchStatus(!isClose)

            }
            // encrypted uuid
            24580 -> {
                val result = msg.obj as Result
                val uuid = result.obj as String
                mView.upDateLineState(uuid)
            }
            // pushed device count
            24582 -> {
                val result = msg.obj as Result
                val size = result.obj as Int
                mView.upDateCheckedDevice(size)
            }
        }
        return super.handleMessage(msg)
    }
}
