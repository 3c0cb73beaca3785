/*
 * Connects the view to PersonalProfileModel. The model is built with the inherited mHandler, so
 * results the model posts come back through handleMessage. WHAT_REFRESH messages are unwrapped
 * there, and only non-null beans are pushed to the view. onDestroy tears down the base presenter
 * first, then the model.
 */
package com.calverex.smart.personal.center.plug.cell.profile

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean

class PersonalProfilePresenter (context: Context,private val mView:PersonalProfileContract.IView)
    : BasePresenter(context),PersonalProfileContract.IPresenter{

    private val mModel = PersonalProfileModel(context,mHandler);

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what){
            PersonalProfileModel.WHAT_REFRESH ->{
                // Expects msg.obj to be a Result whose obj is a MedalInfoBean or null; both casts
                // are unchecked.
                val result = msg.obj as Result
                val medalInfoBean = result.obj as MedalInfoBean?
                if (medalInfoBean!=null){
                    mView.updateMedalInfo(medalInfoBean);
                }
            }
        }
        // Every message, whether matched or not, still goes to the base handler, whose return
        // value is returned here.
        return super.handleMessage(msg)
    }


    override fun checkMedalInfo() {
        mModel.checkMedalInfo();
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy();
    }
}
