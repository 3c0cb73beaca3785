/*
 * Binds a bird recognition presenter to one device and one view. Each initPresenter call destroys
 * any earlier presenter, builds a new one for the device ID and attaches its model and the view.
 * getPresenter returns the current presenter, or null before the first initPresenter call.
 */
package com.calverex.smart.camera.panelimpl.recognition;

import com.calverex.smart.camera.panelimpl.recognition.presenter.RecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;

public class CameraBirdIdentityService extends AbsCameraBirdIdentityService {
    /**
     * 鸟类识别 P
     */
    IRecognitionPresenter recognitionPresenter;

    /**
     * 初始化Presenter
     *
     * @param devId
     * @param recognitionView
     */
    @Override
    public void initPresenter(String devId, IRecognitionView recognitionView) {
        // The old presenter is destroyed before the field is replaced, so its pending work is
        // released rather than left running.
        if (recognitionPresenter != null) {
            recognitionPresenter.onDestroy();
            recognitionPresenter = null;
        }
        recognitionPresenter = new RecognitionPresenter(devId);

        // getModel builds a new model on every call, so the model passed here is the only one this
        // presenter holds.
        recognitionPresenter.attachMV(recognitionPresenter.getModel(), recognitionView);
    }

    @Override
    public IRecognitionPresenter getPresenter() {
        return recognitionPresenter;
    }
}
