/*
 * Mediates a name-editing screen. Save and room-name requests go to an UpdateNameModel bound to
 * this presenter's handler, and handleMessage maps the returned codes to view callbacks: a saved
 * room bean, the list of existing room names, success notices, or one shared failure path. Adding
 * an other room bypasses the model and only posts a local message.
 */
package com.calverex.smart.family.main.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.model.IUpdateNameModel;
import com.calverex.smart.family.main.model.impl.UpdateNameModel;
import com.calverex.smart.family.main.view.api.view.IUpdateNameView;

import java.util.List;

/**
 * 修改名称Presenter
 *
 */
public class UpdateNamePresenter extends BasePresenter {
    /**
     * Chosen apart from codes 1 to 7 handled below, as is 22 for the keyboard message, so the
     * codes do not collide.
     */
    private static final int WHAT_SAVE_OTHER_SUC = 8;
    private static final int WHAT_SHOW_KEYBORD = 22;
    private IUpdateNameModel mModel;
    private IUpdateNameView mView;

    public UpdateNamePresenter(Context context, IUpdateNameView view) {
        mView = view;
        mModel = new UpdateNameModel(context, mHandler);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 1:
                result = (Result) msg.obj;
                TRoomBean bean = (TRoomBean) result.getObj();
                mView.saveSuc(bean);
                break;
            case 2:
                result = (Result) msg.obj;
                List<String> roomNames = (List<String>) result.obj;
                mView.updateRoomNames(roomNames);
                break;
            case 3:
                mView.updateSuc();
                break;
            case 4:
            // Codes 4, 5 and 7 share one failure path, and each expects a Result carrying the
            // error code and message.
            case 5:
            case 7:
                result = (Result) msg.obj;
                mView.updateFail(result.errorCode, result.error);
                break;
            case 6:
                mView.updateRoomSuc();
                break;
            case WHAT_SAVE_OTHER_SUC:
                mView.saveOtherSuc();
                break;
            case WHAT_SHOW_KEYBORD:
                mView.showKeyBord();
                break;
        }
        return super.handleMessage(msg);
    }

    //修改名称
    public void save(long homeId, String currentName) {
        mModel.save(homeId, currentName);
    }

    public void getRoomNames() {
        mModel.getRoomNames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base teardown, so save and getRoomNames must not be
        // called after onDestroy.
        mModel = null;
    }

    public void addOtherRoom(String updateName) {
        // Only queues the success message, so saveOtherSuc reaches the view on a later handler
        // pass rather than inside this call.
        mHandler.sendEmptyMessage(WHAT_SAVE_OTHER_SUC);
    }
}
