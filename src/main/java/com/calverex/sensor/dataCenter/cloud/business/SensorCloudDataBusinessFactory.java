package com.calverex.sensor.dataCenter.cloud.business;

/**
 * Gives the cloud data source of a data centre: the network one, SensorCloudDataBusiness.
 */
public class SensorCloudDataBusinessFactory {

    public static ISensorCloudDataBusiness create() {
        return new SensorCloudDataBusiness();
    }
}
