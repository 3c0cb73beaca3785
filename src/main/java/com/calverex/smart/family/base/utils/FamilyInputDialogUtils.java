/*
 * Builds and shows a dialog with an optional title area, a text-input content area and a
 * confirm/cancel footer, and forwards the button the user presses to an optional save listener.
 * The title area is chosen from whether the title and tip strings are present, and the content
 * area is a ContentBgInputManager seeded with the hint and the existing text. The method returns
 * the dialog produced by show, or null when the context cannot host one.
 */
package com.calverex.smart.family.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class FamilyInputDialogUtils {


    public static Dialog showInputDialog(final Context context, String title, String tip, String hint, String editText,
                                         String confirm, String cancel, final FamilyDialogUtils.SaveListener listener) {
        // Returns null without building anything when the context is null or is neither an
        // Activity nor a Service.
        if (context == null || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        final ITitleManager iTitleManager;
        // Both strings empty gives no title manager. Both present gives a title with a tip. If
        // only one is present, that one is shown as the title, so an empty title with tip "Name"
        // shows "Name" as the title.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)){
            iTitleManager = null;
        }else{
            if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)) {
                iTitleManager = new TitleAndTipManager(context, title, tip, true);
            } else {
                if (TextUtils.isEmpty(title)) {
                    title = tip;
                }
                iTitleManager = new TitleManager(context, title, true);
            }
        }
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentBgInputManager(context, hint, editText))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancel, confirm, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // The listener may be null. The confirm data is cast to String before it
                        // is passed on, and both callbacks return true.
                        if (listener != null) {
                            listener.onConfirm((String) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                }))
                .build()
                .show(context);
    }
}
