package com.calverex.smart.scene.construct.extension.iconstyledialog;

import java.util.Map;

/** The icon style dialog's answer: each page's choice by the page's position. */
public interface SceneSceneDialogChooseReturnListener {
    void onChange(Map<Integer, String> map);
}
