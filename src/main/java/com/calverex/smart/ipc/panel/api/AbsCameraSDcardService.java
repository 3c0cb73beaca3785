package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Tells other bundles about a camera's SD card: its status as the camera reports it (dp sd_status;
 * 5 when there is none to read), and whether the card can be used.
 */
public abstract class AbsCameraSDcardService extends MicroService {

    public abstract int getSDcardStatus(String devId);

    public abstract boolean isSDcardEfficient(String devId);
}
