package com.calverex.smart.plugin.tuniinteractionmanager.bean;

/**
 * title: string 否 标题
 * content: string 是 内容
 * showCancel: boolean 否 是否显示取消按钮，默认为 true
 * cancelText: string 否 取消按钮的文字，默认为"cancel"
 * cancelColor: string 否 取消按钮的文字颜色
 * confirmText: string 否 确认按钮的文字，默认为"confirm"
 * confirmColor: string 否 确定按钮的文字颜色
 */
public class ModalBean {
    public String title;
    public String content;
    /**
     * Defaults follow the table above: cancel button shown, labels "cancel" and "confirm".
     * isShowGlobal is not listed and defaults to false.
     */
    public boolean showCancel = true;
    public String cancelText = "cancel";
    public String cancelColor;
    public String confirmText = "confirm";
    public String confirmColor;
    public boolean isShowGlobal= false;

}
