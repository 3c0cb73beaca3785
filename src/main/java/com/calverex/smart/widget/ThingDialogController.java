/*
 * Collects dialog settings through chained setters and shows a ThingDialog built from them.
 * getInstance creates a fresh DialogDataBean and stores it in a static field shared by every
 * controller instance. The setters of any instance therefore write into the most recently created
 * bean, and show hands that bean to a new dialog.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.calverex.smart.widget.bean.DialogBtnBean;
import com.calverex.smart.widget.bean.DialogDataBean;

import java.util.List;

/**
 * 弹出窗控制类
 *
 */

public class ThingDialogController {

    /**
     * Static, so each getInstance call replaces the bean that earlier controllers also write to.
     */
    private static DialogDataBean bean;

    public static ThingDialogController getInstance() {
        bean = new DialogDataBean();
        ThingDialogController obj = new ThingDialogController();
        obj.init(bean);
        return obj;
    }

    private void init(DialogDataBean bean) {
        ThingDialogController.bean = bean;
    }

    /**
     * ThingThemeId
     *
     * @param thingThemeId ThingThemeId
     */
    public ThingDialogController setThingThemeId(String thingThemeId) {
        bean.thingThemeId = thingThemeId;
        return this;
    }

    /**
     * 标题
     *
     * @param title 标题
     */
    public ThingDialogController setTitle(String title) {
        bean.title = title;
        return this;
    }

    /**
     * 内容
     *
     * @param content 内容
     */
    public ThingDialogController setContent(String content) {
        bean.content = content;
        return this;
    }

    public ThingDialogController setListener(ThingDialog.Callback callback) {
        bean.callback = callback;
        return this;
    }

    /**
     * 按钮显示集合
     *
     * @param operateTextList 按钮显示集合
     */
    public ThingDialogController setOperateTextList(List<DialogBtnBean> operateTextList) {
        bean.operateTextList = operateTextList;
        return this;
    }

    /**
     * If a resource id and a URI are both set, ThingDialog loads the resource id.
     */
    public ThingDialogController setHeadImage(int imgResId) {
        bean.imgResId = imgResId;
        return this;
    }

    public ThingDialogController setHeadImage(Uri uri) {
        bean.uri = uri;
        return this;
    }

    /**
     * 展示弹出窗
     *
     * @param context context
     */
    public void show(Context context) {
        // The dialog is built with no theme id, then setData applies the bean's own thingThemeId.
        ThingDialog dialog = new ThingDialog(context);
        // Keeping this reference lets the dismiss listener tell whether getInstance replaced the
        // static bean in the meantime.
        final DialogDataBean shown = bean;
        dialog.setData(shown);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared bean if it is still the one shown; getInstance must run again before the next set of calls.
                if (ThingDialogController.bean == shown) {
                    ThingDialogController.bean = null;
                }
            }
        });
        dialog.show();
    }
}
