package com.calverex.smart.activator.device.guide.ui.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

/** The QR code page's presenter: makes the code, opens the help page, starts the pairing. */
public abstract class BaseQRCodePresenter extends BasePresenter {

    public abstract void createQRCode();

    public abstract void gotoHelpActivity(Context context);

    public abstract void startActivator();
}
