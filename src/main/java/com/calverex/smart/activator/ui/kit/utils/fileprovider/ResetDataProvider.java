package com.calverex.smart.activator.ui.kit.utils.fileprovider;

import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean;
import com.calverex.smart.activator.core.kit.bean.SingleLeadBean;

import java.util.List;

/**
 * What the device reset guide pages show for a pairing way (ConfigModeEnum number) of the product
 * being paired: texts, pictures, video, steps, help pages and the electronic manual.
 */
public interface ResetDataProvider {
    String getFullDesc(int mode);

    String getFullIconUrl(int mode);

    List<LinkModeStepBean> getStepData(int linkmode);

    String getVideoUrl(int mode);

    boolean isUseFullReset(int mode);

    boolean isHasStepReset(int mode);

    boolean isScanActiveShowNewGuideData(int mode);

    boolean isShowFullPageElectronicManual();

    boolean isShowStepPageElectronicManual();

    String getElectronicManualUrl();

    SingleLeadBean getSingleLead(int linkmode);

    String getOldH5Url(int mode);

    String getBtnText(int mode);
}
