/*
 * Loads the accounts that share devices with the user through SharedModel, and turns the model's
 * replies, which arrive as handler messages, into view updates. list starts a load. A long press
 * asks for confirmation before removing that account. A WHAT_REMOVE_SENT_SUCCESS reply reloads the
 * list. Errors end the loading state and toast the model's error text.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.model.SharedModel;
import com.calverex.smart.sharedevice.ui.UserShareDetailActivity;
import com.calverex.smart.sharedevice.view.ISharedReceivedView;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that share devices with the user: the list, giving back all of one account's
 * devices (after a confirmation), and one account's share page.
 */
public class SharedReceivedPresenter extends BasePresenter {

    private final Activity mActivity;
    private final ISharedReceivedView mView;
    private final SharedModel mSharedModel;

    public SharedReceivedPresenter(Activity activity, ISharedReceivedView view) {
        this.mActivity = activity;
        this.mView = view;
        // mHandler comes from BasePresenter; the model's results come back through handleMessage
        // below.
        mSharedModel = new SharedModel(activity, mHandler);
    }

    public void list() {
        mSharedModel.getReceivedList();
    }

    public void onFriendLongClick(SharedUserInfoBean bean) {
        // A remark name wins over the account name whenever it is not null, even if it is empty.
        String name = bean.getRemarkName() != null ? bean.getRemarkName() : bean.getUserName();
        // The dialog has an empty title, and only the confirm button is handled here; cancelling
        // removes nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "",
                String.format(mActivity.getString(R.string.delete_member_tips), name),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mSharedModel.removeReceiveMember(String.valueOf(bean.getMemeberId()));
                    }
                });
    }

    public void gotoSharedEditReceivedMemberActivity(SharedUserInfoBean bean) {
        Intent intent = new Intent(mActivity, UserShareDetailActivity.class);
        intent.putExtra(UserShareDetailActivity.INTENT_SHARE_RELATION_ID, bean.getMemeberId());
        intent.putExtra(UserShareDetailActivity.INTENT_SHARE_USERNAME, bean.getUserName());
        intent.putExtra(UserShareDetailActivity.INTENT_SHARE_TYPE, UserShareDetailActivity.SHARE_TYPE_RECEIVE);
        mActivity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SharedModel.WHAT_GET_RECEIVED_LIST_SUCCESS:
                // The list travels in the Result's obj. It is copied into a new ArrayList, and
                // null becomes an empty list, so the view never receives null.
                List<SharedUserInfoBean> list = (List<SharedUserInfoBean>) ((Result) msg.obj).getObj();
                mView.updateList(list == null ? new ArrayList<>() : new ArrayList<>(list));
                mView.finishLoad();
                break;
            case SharedModel.WHAT_REMOVE_SENT_SUCCESS:
                list();
                break;
            case SharedModel.WHAT_ERROR:
                mView.finishLoad();
                ToastUtil.showToast(mActivity, ((Result) msg.obj).error);
                break;
            default:
        }
        // Every message, handled here or not, is also passed on to BasePresenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is torn down after the base presenter's own cleanup.
        mSharedModel.onDestroy();
    }
}
