// Stand-in for the home SDK's camera channel (messages to cameras over MQTT); see ThingIPCSdk.
package com.calverex.smart.android.camera.api;

public interface IThingHomeCamera {
    /** Publishes a wake-up message on the topic (a sleeping camera wakes on it). */
    void publishWirelessWake(String topicId, byte[] content);
}
