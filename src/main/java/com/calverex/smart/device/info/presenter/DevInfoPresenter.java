/*
 * Drives a device information screen by reading a device id from the hosting Activity's intent and
 * asking the model to load that device's data. The model is built with the handler inherited from
 * the base presenter. handleMessage treats message code 2 as a Result holding the item list for
 * the view, and code 1 as a Result holding an error to show. changeItemUI edits the model's cached
 * item list in place and then re-sends the whole list to the view. onDestroy tears down the base
 * presenter first and then the model.
 */
package com.calverex.smart.device.info.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.model.DevInfoModel;
import com.calverex.smart.device.info.model.IDevInfoModel;
import com.calverex.smart.device.info.view.IDevInfoView;
import com.calverex.smart.network.error.api.NetworkErrorHandler;

import java.util.ArrayList;

/**
 * 设备信息页业务逻辑处理类
 *
 */
public class DevInfoPresenter extends BasePresenter {
    private Context mContext;
    private final IDevInfoView mView;
    private IDevInfoModel mModel;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        mContext = context;
        mView = view;
        mModel = new DevInfoModel(mContext, mHandler);
    }

    public void getData() {
        // The context must be an Activity, or this cast throws ClassCastException. A missing or
        // empty "intent_devid" extra means no load is started.
        String devId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devId)) {
            mModel.getData(devId);
        }
    }

    public void clipDevInfo(String data) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Thing" is only the clip's description label; the copied text is data.
        ClipData mClipData = ClipData.newPlainText("Thing", data);
        //将剪贴内容标记为敏感
        PersistableBundle bundle = new PersistableBundle();
        bundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
        mClipData.getDescription().setExtras(bundle);
        cm.setPrimaryClip(mClipData);
    }


    /**
     * 更改item的UI显示
     *
     * @param target 需要被修改的目标
     * @param str    修改后的内容
     */
    public void changeItemUI(final String target, String str) {
        // This is the model's own list, so setSubTitle below changes what the model holds, not a
        // copy.
        ArrayList<IThingItem> itemData = mModel.getItemData();
        for (int i = 0; i < itemData.size(); i++) {
            // Items that are not BaseDeviceInfo cannot carry a target and are skipped.
            if (itemData.get(i) instanceof BaseDeviceInfo) {
                BaseDeviceInfo item = (BaseDeviceInfo) itemData.get(i);
                if (TextUtils.equals(item.target, target)) {
                    item.setSubTitle(str);
                    // Only the first item whose target matches is changed. With no match, the view
                    // is still refreshed with the unchanged list.
                    break;
                }
            }
        }
        mView.updateData(itemData);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // obj must be a Result whose getObj() is an ArrayList, or the casts throw.
                mView.updateData((ArrayList) ((Result) msg.obj).getObj());
                break;

            case 1:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base class, which decides the
        // return value.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
