package com.calverex.smart.ipc.panel.api.cloud;

/**
 * The cloud storage's AI detection settings page, which the AI cloud presenter serves.
 */
public interface ICameraAICloudDetectConfigView {
}
