/*
 * Keeps one room group selected for a fragment and sends each room or tag action to
 * RoomManagerViewModel, showing the loading dialog while it runs. getRoomTag has to run first to
 * pick the group. Until then, emissions of allRoomLsit are ignored. After that, each emission
 * refreshes the view with the matching group, or closes the page if the group is gone. The result
 * observers hide the dialog, show any error, and close the page only after a sort-with-tag
 * success.
 */
package com.calverex.smart.family.roomwithtag.presenter

import androidx.fragment.app.Fragment
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.roomwithtag.iview.IRoomTagFragment
import com.calverex.smart.family.roomwithtag.viewmodel.RoomManagerViewModel

class RoomTagManagementPresenter(
    val context: Fragment,
    val view: IRoomTagFragment,
    val viewModel:RoomManagerViewModel
) : BasePresenter() {

    /**
     * The selected group. It is null until getRoomTag finds a match, and the list observer does
     * nothing while it is null.
     */
    private var mRoomGroupBean: RoomGroupBean? = null
    init {
        viewModel.allRoomLsit.observe(context){
            mRoomGroupBean?.run {
                // Matches by roomGroupId. For example, if group 7 is selected and the new list has
                // no group 7, tp is empty and the page closes.
                val tp = it.filter { it.roomGroupId==mRoomGroupBean?.roomGroupId }
                if(tp.isNotEmpty()){
                    mRoomGroupBean = (tp[0])
                    mRoomGroupBean?.run {
                        view.updateData(this)
                    }?: view.closePage()
                }else{
                    view.closePage()
                }
            }
        }
        viewModel.requestActionFail.observe(context){
            view.hideLoadingDialog()
            it?.run { view.showErrorMsg(this) }
        }
        viewModel.requestActionSuccess.observe(context){
            view.hideLoadingDialog()
            // Only the sort-with-tag action closes the page. Other successes just hide the dialog.
            it?.run { if(this == RoomManagerViewModel.ACTION_SORT_ROOM_WITH_TAG){
                view.closePage()
            } }
        }
        viewModel.deleteRoomSuccess.observe(context){
            view.hideLoadingDialog()
        }
    }



    /**
     * Scans the current list, and the last group whose id matches wins. If nothing matches, an
     * earlier selection stays in place, and the page closes only if no group has ever been
     * selected.
     */
    fun getRoomTag(id: Long) {
        viewModel.allRoomLsit.value?.forEach {
          if(it.roomGroupId==id){
              mRoomGroupBean = it
          }
        }
        mRoomGroupBean?.run {
            view.updateData(this)
        }
        if(mRoomGroupBean==null){
            view.closePage()
        }
    }

    /**
     * Builds a map from the group id to the room ids, both as strings. For example, group 7 with
     * rooms 3 and 5 gives {"7": ["3","5"]}, and a null list gives {"7": []}. With no group
     * selected the map is empty, but the request is still sent.
     */
    fun saveRoomList(mRoomList: ArrayList<RoomBean>?) {
        view.showLoadingDialog()
        val roomIds = mRoomList?.map {
            it.roomId.toString()
        }
       val data = mutableMapOf<String,List<String>>()
        mRoomGroupBean?.run {
            data.put(this.roomGroupId.toString(), roomIds   ?: ArrayList())
        }
        viewModel.updateSortRoomListWithTag(ArrayList(), data)
    }
    fun updateRoomTagName(roomTagId: Long, name: String){
        view.showLoadingDialog()
        viewModel.updateRoomTagName(roomTagId, name)
    }

    fun removeRoomTag(roomTagId: Long) {
        view.showLoadingDialog()
        viewModel.removeRoomTag(roomTagId)
    }

    fun addRoom(id: Long, name: String) {
        view.showLoadingDialog()
        viewModel.addRoom(id, name)
    }

    fun deleteRoom(roomId: Long) {
        view.showLoadingDialog()
        viewModel.deleteRoom(roomId)
    }
}
