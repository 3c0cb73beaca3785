package com.calverex.smart.activator.panel.search.lightning.view;

import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;

import java.util.List;

/** The lightning bind page and its presenter. */
public interface ILightningBindContract {

    interface View {
        /** A device was paired or refused, or the pairing ended: the page reads the presenter's rows and counts. */
        void onShowActiveResult();
    }

    interface Presenter {
        void startActive(List<DeviceScanConfigBean> list);

        void stopActive();
    }
}
