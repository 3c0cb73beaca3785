/*
 * Base dialog that stores a Boolean result callback for subclasses; setResultListener replaces any
 * earlier callback, and its own onClick does nothing, so subclasses decide which clicks report
 * results.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.content.Context;
import android.view.View;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * 包含回调的弹窗基类
 */
public class GZLResultBaseDialog extends GZLBaseDialog implements View.OnClickListener{
    protected IGZLResultCallback<Boolean> resultCallback;
    public GZLResultBaseDialog(Context context, MiniApp miniApp) {
        super(context, miniApp);
    }

    public void setResultListener(IGZLResultCallback<Boolean> listener){
        this.resultCallback = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
