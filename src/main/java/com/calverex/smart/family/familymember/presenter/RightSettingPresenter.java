/*
 * Base class for the member presenters. It keeps the rights view given at construction and passes
 * showRightSettingDialog arguments to it unchanged. Its package-private constructor means
 * subclasses must live in this package.
 */
package com.calverex.smart.family.familymember.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.familymember.view.IRightSettingView;

import java.util.List;

public abstract class RightSettingPresenter extends BasePresenter {

    private IRightSettingView rightSettingView;

    RightSettingPresenter(Context context, IRightSettingView iRightSettingView) {
        super();
        this.rightSettingView = iRightSettingView;

    }

    public void showRightSettingDialog(Context context, int editorRole, int memberRole,
                                       Long customRoleId, List<CustomRole> homeRoleList) {
        rightSettingView.showRightSettingDialog(context, editorRole, memberRole, customRoleId, homeRoleList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
