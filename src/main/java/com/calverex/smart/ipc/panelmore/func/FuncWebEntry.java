package com.calverex.smart.ipc.panelmore.func;

import android.os.Handler;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.MessageUtil;

/**
 * A row that opens a web page the cloud names: shown once the cloud says the service is there
 * ({@link #setSupport}); a click sends the row's message with the page's address.
 */
public abstract class FuncWebEntry extends DevFunc {

    private boolean support;
    private String url;

    public FuncWebEntry(int msgClick) {
        super(msgClick);
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        if (type == OPERATE_TYPE.CLICK && handler != null) {
            handler.sendMessage(MessageUtil.getMessage(mMsgClick, url));
        }
    }
}
