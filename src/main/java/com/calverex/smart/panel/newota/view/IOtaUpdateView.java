package com.calverex.smart.panel.newota.view;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/** A firmware upgrade page as its presenter drives it. */
public interface IOtaUpdateView {

    void showDialog(String title, String tips);

    void showDialog(String title, String tips, BooleanConfirmAndCancelListener listener);

    void showDialog(String title, String tips, String cancel, String confirm, BooleanConfirmAndCancelListener listener);

    /** The firmware the device runs and the one offered (null: it runs the latest), with what is new. */
    void showFirmwareInfo(String currentVersion, String newVersion, String desc);

    /** 0 idle, 1 new firmware offered, 2 upgrading, 3 done, 4 failed */
    void setOTAStatus(int status);

    void updateProgress(int progress);

    void showLoadingView();

    void hideLoadingView();

    void showOperationButton();

    void hideOperationButton();

    void setOperationButtonText(String text);

    void refreshPage();

    /** The auto-upgrade switch as the device keeps it. */
    void showAutoUpgradeStateAfterChange(boolean isOpen);

    /** The upgrade's state changed (see {@link #setOTAStatus(int)}; 5: waiting for the device to wake). */
    void onStatusChanged(int status);

    void finishActivity();
}
