package com.calverex.smart.sharedevice.view;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;

/**
 * The accounts that share devices with the user.
 */
public interface ISharedReceivedView {

    void finishLoad();

    void updateList(ArrayList<SharedUserInfoBean> members);

    void updateList(SharedUserInfoBean person, int position);

    void reloadBaseView();
}
