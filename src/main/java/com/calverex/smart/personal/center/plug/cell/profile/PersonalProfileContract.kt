/*
 * Groups the model, view and presenter interfaces: presenter and model both expose checkMedalInfo,
 * and the view receives the loaded MedalInfoBean.
 */
package com.calverex.smart.personal.center.plug.cell.profile

import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean

class PersonalProfileContract {

    interface IModel{
        fun checkMedalInfo()
    }

    interface IView{
        fun updateMedalInfo(medalInfoBean: MedalInfoBean)
    }

    interface IPresenter{
        fun checkMedalInfo()
        fun onDestroy();
    }
}
