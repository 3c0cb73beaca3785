/*
 * Assembles and runs the entrance check chain for a mini widget. onCheck links an offline check
 * and a framework check. With IDE debug info it then adds an i18n-and-package check that receives
 * that info. Without it, a preview/develop check and then a default i18n-and-package check follow.
 * The chain is started through checkEntrance with the caller's builder and callback.
 */
package com.zenlanex.smart.gzlminiapp.widget.check;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck;
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.check.GZLOfflineCheck;
import com.zenlanex.smart.gzlminiapp.core.check.MiniAppFrameworkCheck;
import com.zenlanex.smart.gzlminiapp.core.check.ParallelI18nAndPackageCheck;
import com.zenlanex.smart.gzlminiapp.core.check.PreviewDevelopCheck;

/**
 * 小部件
 */

public class MiniWidgetMainEntranceCheck extends BaseEntranceCheck {
    /**
     * Set only by the constructor and may be null; null selects the preview/develop branch in
     * onCheck.
     */
    private MiniAppInfo debugInfo;

    public MiniWidgetMainEntranceCheck(MiniAppInfo miniAppInfo) {
        debugInfo = miniAppInfo;
    }

    @Override
    public CheckAction onCheck(CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        BaseEntranceCheck entranceCheck = new GZLOfflineCheck();
        entranceCheck = entranceCheck.setNextCheck(new MiniAppFrameworkCheck());
        GZLLog.d("MiniWidgetMainEntranceCheck","------MiniWidgetMainEntranceCheck by widgetdev ");
        //IDE调试
        if (debugInfo != null) {
            entranceCheck.setNextCheck(new ParallelI18nAndPackageCheck(debugInfo));
        } else {
            entranceCheck.setNextCheck(new PreviewDevelopCheck()).setNextCheck(new ParallelI18nAndPackageCheck());
        }
        return entranceCheck.checkEntrance(builder, callback);
    }
}
