/*
 * MiniApp-typed version of the shared mini context, adding one mutable flag that records whether
 * this context is already bound. getContext only delegates to the superclass.
 */
package com.zenlanex.smart.gzlminiapp.core.channel;

import android.content.Context;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.calverex.android.universal.base.TUNIChannelType;

/**
 * Miniapp 的 Context 定义
 *
 * @see BaseMiniContext
 */
public class MiniAppContext extends BaseMiniContext<MiniApp> {


    /**
     * 构造方法
     *
     * @param miniApp     miniapp
     * @param channelType 插件通道成员 {@link TUNIChannelType}
     */
    public MiniAppContext(Context context, MiniApp miniApp, TUNIChannelType channelType) {
        super(context, miniApp, channelType);
    }

    //标识当前miniappcontext是否已经绑定
    private boolean isDirBind = false;

    /**
     * Starts false and changes only through setDirBind.
     */
    public boolean isDirBind() {
        return isDirBind;
    }

    public void setDirBind(boolean dirBind) {
        isDirBind = dirBind;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }
}
