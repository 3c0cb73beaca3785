/*
 * Registers under the name "token" as a host lifecycle listener and has no script methods of its
 * own. Its only behavior is on host destroy, where it calls onDestroy on browserBusiness if that
 * field is set.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * jsBridge token 组件
 *
 */
public class TokenJSComponent extends JSComponent implements LifecycleEventListener {


    public TokenJSComponent(HybridContext hybridContext) {
        super(hybridContext);
        mContext.addLifecycleEventListener(this);
    }


    @Override
    public String getName() {
        return "token";
    }

    /**
     * Package-private, so other code in this package can assign it; onHostDestroy checks it for
     * null before use.
     */
    BrowserBusiness browserBusiness;

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }


    @Override
    public void onHostDestroy() {
        if (browserBusiness != null) {
            browserBusiness.onDestroy();
        }

    }
}
