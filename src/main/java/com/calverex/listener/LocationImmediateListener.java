package com.calverex.listener;

/**
 * Told once the phone's position is known.
 */
public interface LocationImmediateListener {
    void getLocationResult(double lon, double lat);
}
