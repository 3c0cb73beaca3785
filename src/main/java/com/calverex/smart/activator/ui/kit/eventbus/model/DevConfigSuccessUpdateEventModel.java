package com.calverex.smart.activator.ui.kit.eventbus.model;

/**
 * A device finished pairing; pages showing the paired devices update.
 */
public class DevConfigSuccessUpdateEventModel {
}
