package com.calverex.smart.location.ui;

import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.LocationImmediateListener;

/**
 * Hands the first result of a location flow to the caller's listener, then ends the flow and drops
 * both references, so a flow answers once.
 */
public class AutoReleaseLocationImmediateListener implements LocationImmediateListener {

    private IPermissionAwareListener mFlow;

    private LocationImmediateListener mListener;

    public AutoReleaseLocationImmediateListener(IPermissionAwareListener flow, LocationImmediateListener listener) {
        mFlow = flow;
        mListener = listener;
    }

    @Override
    public void getLocationResult(double lon, double lat) {
        LocationImmediateListener listener = mListener;
        IPermissionAwareListener flow = mFlow;
        mListener = null;
        mFlow = null;
        if (listener != null) {
            listener.getLocationResult(lon, lat);
        }
        if (flow != null) {
            flow.onSubjectiveDestroy();
        }
    }
}
