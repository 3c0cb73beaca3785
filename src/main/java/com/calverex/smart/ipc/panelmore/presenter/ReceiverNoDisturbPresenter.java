/*
 * Drives the do-not-disturb list screen. It reads support and on/off state from the model, loads
 * the list of periods, switches the feature, and removes periods. Replies come through mHandler:
 * 1411 sets the switch state, 1412 delivers the list, and 1414 confirms a removal, which triggers
 * a reload of the list so the view drops the deleted period.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.ipc.panelmore.bean.CameraReceiverNotDisturbPeriodBean;
import com.calverex.smart.ipc.panelmore.model.IReceiverNoDisturbModel;
import com.calverex.smart.ipc.panelmore.model.ReceiverNoDisturbModel;
import com.calverex.smart.ipc.panelmore.view.IReceiverNoDisturbView;

import java.util.ArrayList;
import java.util.List;

public class ReceiverNoDisturbPresenter extends BasePresenter {

   private final IReceiverNoDisturbView  mView;
   private final IReceiverNoDisturbModel model;
   /**
    * Kept so the reload after a successful removal asks for the same device's periods.
    */
   private String devId;
   private final Context context;

   public ReceiverNoDisturbPresenter(Context context, IReceiverNoDisturbView receiverNoDisturbView, String devId){
       this.context = context;
       this.mView = receiverNoDisturbView;
       this.devId = devId;
       this.model = new ReceiverNoDisturbModel(context, devId, mHandler);
   }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case 1411:
                // The switch state is applied only when arg1 is 0, and then obj must be a Boolean.
                // Any other arg1 leaves the view's switch as it was.
                if (message.arg1 == 0){
                    boolean status = (boolean) message.obj;
                    mView.changeNoDisturbStatus(status);
                }
                break;

            case 1412:
                if (message.arg1 == 1101){
                    // With arg1 1101, obj holds the period list. With any other arg1 the view
                    // receives null, so refreshNoDisturbList has to accept null.
                    List<CameraReceiverNotDisturbPeriodBean> mTimerList = (ArrayList<CameraReceiverNotDisturbPeriodBean>) message.obj;
                    mView.refreshNoDisturbList(mTimerList);
                }else{
                    mView.refreshNoDisturbList(null);
                }
                break;
            case 1414:
                if (message.arg1 == 1101){
                    // A successful removal reloads the list. A failed removal posts nothing to the
                    // view here.
                    getNoDisturbPeriod(devId);
                }
                break;

            default:
                break;
        }
        return super.handleMessage(message);
    }


    /**
     * 是否支持免打扰功能
     * @param devId
     * @return
     */
    public boolean isNoDisturbSupport(String devId){
        // The answer comes from the model's state for the device it was built with.
        return model.isNoDisturbSupport();
    }


    /**
     * 免打扰开启状态
     * @param devId
     * @return true 开启 false 关闭
     */
    public boolean isNoDisturbOpen(String devId){
        return model.isNoDisturbOpen();
    }

    /**
     * 查询免打扰时段
     * @param devId
     */
    public void getNoDisturbPeriod(String devId){
        // Returns at once. The periods arrive later as message 1412.
        model.getNoDisturbPeriod(devId);
    }


    /**
     * 开启或者关闭 免打扰功能
     * @param openStatus 开启还是关闭
     */
    public void changeNoDisturbStatus(boolean openStatus){
        // No loading is shown. The call returns immediately, and any reply comes through
        // handleMessage.
        model.switchNoDisturb(openStatus);
    }


    /**
     * 删除免打扰时段
     * @param noDisturbStartId
     * @param noDisturbEndId
     */
    public void removeNoDisturbPeriod(String noDisturbStartId, String noDisturbEndId) {
        // The period's two ids go in one list, start id first and then end id. A successful
        // removal comes back as 1414 and reloads the list.
        List<String> ids = new ArrayList<>();
        ids.add(noDisturbStartId);
        ids.add(noDisturbEndId);

        model.removeNoDisturbPeriod(ids);

    }


    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then the model.
        super.onDestroy();
        model.onDestroy();
    }

}
