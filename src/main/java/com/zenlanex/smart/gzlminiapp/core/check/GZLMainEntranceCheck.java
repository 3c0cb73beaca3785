/*
 * Builds a fresh chain of ten checks on every call, from GZLOfflineCheck to
 * ParallelI18nAndPackageCheck. It runs that chain from its head with the same builder and
 * callback.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;

/**
 * 小程序打开时的检测
 *
 */
public class GZLMainEntranceCheck extends BaseEntranceCheck {

    @Override
    public CheckAction onCheck(CheckBuilder checkBuilder, IGZLResultCallback<GZLCheckResult> callback) {
        BaseEntranceCheck mCheck = new GZLOfflineCheck();
        // Each setNextCheck returns its argument, so the links run in the written order, and
        // moving one changes which builder fields are already filled when it runs.
        mCheck.setNextCheck(new CodeConfigCheck()).setNextCheck(new MiniAppFrameworkCheck()).setNextCheck(new PreviewDevelopCheck()).setNextCheck(new PreloadCheck())
                .setNextCheck(new PermissionConfigCheck()).setNextCheck(new GZLKITWhiteListPreloadCheck()).setNextCheck(new ContainerBaseI18NCheck()).setNextCheck(new GZLFunctionalsPackageCheck())
                .setNextCheck(new ParallelI18nAndPackageCheck());
        return mCheck.checkEntrance(checkBuilder,callback);
    }


}
