/*
 * Builds and shows a bottom-anchored shortcut dialog from a list of page beans. With more than one
 * page, the content is a viewpager driven by a tab title that uses an icon font looked up from the
 * microservice registry. With a single page, it gets a plain title and an optional cancel/save
 * footer. After showing, a dismiss listener collects each page's current value by position and
 * reports it to a ConfirmReturnListener. The overloads below fill in a null formatter and
 * isShowBottomIcon=false.
 */
package com.calverex.smart.uispecs.component.shortcutview.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleTabManager;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutDialogManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutDialogUtil {

    /**
     * Returns null when nothing can be shown, so callers must null-check the result.
     */
    public static ShortcutDialog showBottomTabDialog(final Context context, boolean isShowBottomIcon, final List<ContentViewPagerBean> list, final IDialogListener listener, NumberPicker.Formatter formatter) {
        ShortcutDialog mDialog = null;
        // Contexts that are neither an Activity nor a Service, such as an application context, get
        // null back and no dialog.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return mDialog;
        }

        // The list must not be null, since size() is called on it. An empty list returns null.
        if(list.size() == 0){
            return mDialog;
        }
       
        //标头
        ITitleManager titledDialog;
        //内容
        final ContentViewpagerManager contentManager;
        //底部
        IFooterManager footerManager = null;
        
        
        // More than one page means tabbed navigation. The last constructor argument is true here
        // and false in the single-page branch.
        if (list.size() > 1) {
            contentManager = new ShortcutContentViewpagerManager(context, list, isShowBottomIcon, listener, formatter, true);
            // The icon font service is optional. When it is not registered, the tabs fall back to
            // Typeface.DEFAULT.
            AbsIconFontService iconFontService = (AbsIconFontService) MicroServiceManager.getInstance().
                    findServiceByInterface(AbsIconFontService.class.getName());
            Typeface mFont = Typeface.DEFAULT;
            if (iconFontService != null) {
                mFont = iconFontService.loadIconFont();
            }
            // The tab title is bound to the content's viewpager, with one tab per bean, and its
            // indicator is then turned off.
            TitleTabManager titleTabManager = new TitleTabManager(context, contentManager.getViewpager(), list.size(), false,mFont);
            titleTabManager.setHasIndicator(false);
            
            titledDialog = titleTabManager;
            
        } else {
            contentManager = new ShortcutContentViewpagerManager(context, list, isShowBottomIcon, listener, formatter, false);
            // A single page takes its title from the only bean.
            titledDialog = new TitleManager(context, list.get(0).getTitle(), false);
            
            // The footer needs both the bean's flag and a BooleanConfirmAndCancelListener.
            // Otherwise footerManager stays null and the builder gets no footer.
            if (list.get(0).isShowFooter() && listener instanceof BooleanConfirmAndCancelListener) {
                footerManager = new FooterConfirmAndCancelManager(context, context.getResources().getString(R.string.thing_cancel),context.getResources().getString(R.string.save), (BooleanConfirmAndCancelListener) listener);
            }
        }

        // Assembles title, content and optional footer into a dialog that slides from the bottom,
        // sets both cancel flags, and shows it in the given context.
        mDialog =  ShortcutDialogManager.Builder.create().TitleBuild(titledDialog).ContentBuild(contentManager).FooterBuild(footerManager).isFromBottom(true).CancelBuild(true).BackCancelBuild(true).build().show(context);

        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, including after a confirm, but only a
                    // ConfirmReturnListener is notified.
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        Map<Integer, Object> map = new HashMap<>();
                        // Pages whose current object is null are skipped, and a repeated position
                        // overwrites the earlier entry. For example, beans at positions 0 and 1
                        // where only 1 has a selection give {1=value}. Each bean must have a
                        // non-null content-type bean.
                        for (ContentViewPagerBean bean : list) {
                            AbsContentTypeViewBean absContentTypeViewBean = bean.getContentTypeViewBean();
                            if (absContentTypeViewBean.getCurrentObject() != null) {
                                map.put(absContentTypeViewBean.getPosition(), absContentTypeViewBean.getCurrentObject());
                            }
                        }
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onCancel(map);
                    }
                }
            });
        }
        return mDialog;
    }

    /**
     * Same as the full overload, with no NumberPicker formatter.
     */
    public static ShortcutDialog showBottomTabDialog(Context context, boolean isShowBottomIcon, final List<ContentViewPagerBean> list, final IDialogListener listener){
        return showBottomTabDialog(context, isShowBottomIcon, list, listener, null);
    }
    
    /**
     * Same again, with the bottom icon hidden.
     */
    public static ShortcutDialog showBottomTabDialog(Context context, final List<ContentViewPagerBean> list, final IDialogListener listener){
        return showBottomTabDialog(context, false, list, listener);
    }
    
}
