package com.calverex.listener;

/**
 * Told once the phone's position is known.
 */
public interface LocationImmediateListener {
    void onLocationChanged(double lon, double lat);
}
