package com.calverex.smart.ipc.panel.api;

import java.util.List;

/**
 * Orders (or drops, or adds) the tags of a camera's settings page; only the tags it returns are shown.
 */
public interface IThingCameraSettingItemSorter {

    List<String> process(String devId, List<String> tags);
}
