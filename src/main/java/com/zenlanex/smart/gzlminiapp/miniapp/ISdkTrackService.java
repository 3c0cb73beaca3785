package com.zenlanex.smart.gzlminiapp.miniapp;

/**
 * Marker type under which the mini-app SDK's component (its identifier and version) is registered.
 */
public interface ISdkTrackService {
}
