package com.calverex.smart.scene.construct.extension.iconstyledialog.bean;

/** The kinds of page the icon style dialog shows. */
public enum SceneDialogContentTypeEnum {
    TYPE_PALETTE,
    TYPE_CHOOSE_ICON
}
