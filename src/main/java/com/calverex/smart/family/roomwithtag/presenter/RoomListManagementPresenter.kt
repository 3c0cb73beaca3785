/*
 * Connects a room management screen to a RoomManagerViewModel. Each user action shows a loading
 * dialog and forwards to the view model, and the results come back through LiveData observers
 * registered in init, which hide the dialog and refresh or close the view. The fragment passed as
 * context is the lifecycle owner for these observers, and onDestroy removes them. roomTagList is
 * the list handed to the view, and it is refilled in place on every update.
 */
package com.calverex.smart.family.roomwithtag.presenter

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.bean.TRoomBean
import com.calverex.smart.family.roomwithtag.iview.IRoomsListManagementFragment
import com.calverex.smart.family.roomwithtag.viewmodel.RoomManagerViewModel

class RoomListManagementPresenter(
    val context: Fragment,
    val view: IRoomsListManagementFragment,
    val viewModel: RoomManagerViewModel
) : BasePresenter() {
    /**
     * This list is cleared and refilled rather than replaced, so the view always receives the same
     * instance.
     */
    var roomTagList = ArrayList<RoomGroupBean>()

    /**
     * Copies the cached room groups if the view model already has them. Otherwise it triggers a
     * load and pushes the now empty list, and the loaded data arrives later through the
     * allRoomLsit observer.
     */
    fun getRoomlist() {
        roomTagList.clear()
        if (viewModel.allRoomLsit.value != null) {
            viewModel.allRoomLsit.value?.let {
                for (roomGroup in it) {
                    roomTagList.add(roomGroup)
                }
            }
        } else {
            viewModel.getRoomList()
        }
        view.updateData(roomTagList)
    }

    fun addRoom(name: String){
        view.showLoadingDialog()
        viewModel.addRoom(name)
    }

    fun addRoom(roomTagId:Long,name: String){
        view.showLoadingDialog()
        viewModel.addRoom(roomTagId,name)
    }

    fun addRoomTag(name: String){
        view.showLoadingDialog()
        viewModel.addRoomTag(name)
    }

    fun updateSortRoomListWithTag(tags:List<String>,data:MutableMap<String,List<String>>){
        view.showLoadingDialog()
        viewModel.updateSortRoomListWithTag(tags, data)
    }

    fun deleteRoom(roomId:Long){
        view.showLoadingDialog()
        viewModel.deleteRoom(roomId)
    }


    /**
     * The loading dialog is hidden in both callbacks. On success, the room, after setIds(null),
     * and the home id are passed to the room_setting route.
     */
    fun goToRoomSetting(context: Context?, roomId:Long){
        view.showLoadingDialog()
        viewModel.getTRoomBean(roomId, object :IResponse<TRoomBean>{
            override fun onSuccess(room: TRoomBean) {
                view.hideLoadingDialog()
                val urlBuilder = UrlBuilder(context, "room_setting")
                val bundle = Bundle()
                room.setIds(null)
                bundle.putSerializable("roomBean", room)
                bundle.putLong("homeId", viewModel.homeId)
                urlBuilder.params = bundle
                UrlRouter.execute(urlBuilder)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                view.hideLoadingDialog()
                view.showErrorMsg(errorMessage?:"")
            }

        })

    }

    fun updateRoomTagName(roomTagId:Long,name:String){
        view.showLoadingDialog()
        viewModel.updateRoomTagName(roomTagId,name)
    }

    fun removeRoomTag(roomTagId: Long){
        view.showLoadingDialog()
        viewModel.removeRoomTag(roomTagId)
    }

    /**
     * Observers are registered as soon as the presenter is built, with the fragment as lifecycle
     * owner, so they stop delivering once it is destroyed.
     */
    init {
        viewModel.allRoomLsit.observe(context as LifecycleOwner) {
            roomTagList.clear()
            roomTagList.addAll(it)
            view.updateData(roomTagList)
        }

        // A null failure value still hides the dialog but shows no message.
        viewModel.requestActionFail.observe(context as LifecycleOwner){
            view.hideLoadingDialog()
            it?.let { view.showErrorMsg(it) }
        }

        viewModel.requestActionSuccess.observe(context as LifecycleOwner){
            view.hideLoadingDialog()
            // Only a successful sort closes the page; any other successful action only hides the
            // dialog.
            if(it == RoomManagerViewModel.ACTION_SORT_ROOM_WITH_TAG){
                view.closePage()
            }
        }

        viewModel.deleteRoomSuccess.observe(context as LifecycleOwner){
            L.d("TAG","deleteRoomSuccess${it}")
            view.hideLoadingDialog()
            view.deleteRoomUpdate(it)
        }
    }

    /**
     * Removes all four observers before the base cleanup runs.
     */
    override fun onDestroy() {
        viewModel.allRoomLsit.removeObservers(context as LifecycleOwner)
        viewModel.deleteRoomSuccess.removeObservers(context as LifecycleOwner)
        viewModel.requestActionFail.removeObservers(context as LifecycleOwner)
        viewModel.requestActionSuccess.removeObservers(context as LifecycleOwner)
        super.onDestroy()
    }
}
