package com.calverex.smart.ipc.panelmore.view;

import com.calverex.smart.camera.base.view.IBaseListView;

/**
 * The doorbell's indoor chime page: its settings list and the dialog that picks the chime's ring time.
 */
public interface ICameraSettingBellChimeView extends IBaseListView {

    void showChimeRuntimDialog();

    void hideChimeRuntimeDialog();
}
