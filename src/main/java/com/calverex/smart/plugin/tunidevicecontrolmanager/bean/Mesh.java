/*
 * Names a mesh network by its id alone.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A mesh network. */
public class Mesh {
    public String meshId;
}
