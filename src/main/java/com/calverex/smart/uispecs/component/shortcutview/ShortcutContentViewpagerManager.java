/*
 * Builds one page per bean in list order, choosing the page class from the bean's content type,
 * and registers each page under the bean's title. Beans lacking a type or a view bean produce no
 * page, so there can be fewer pages than beans. setData later looks a page up by position and
 * forwards the device's value only to pages that are IShortcutContentManager.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.ContentCountDownManager;
import com.calverex.smart.uispecs.component.dialog.ContentSbLightManager;
import com.calverex.smart.uispecs.component.dialog.ContentSingleChooseManager;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

/**
 * The pages of a shortcut dialog, one a data point: a slider, a single-choice list, a countdown
 * or a lamp's colour/white-light bars, each from its bean; the device's new values reach them
 * through setData.
 */
public class ShortcutContentViewpagerManager extends ContentViewpagerManager {

    public ShortcutContentViewpagerManager(Context context, List<ContentViewPagerBean> list, boolean isShowBottomIcon,
                                           IDialogListener listener, NumberPicker.Formatter formatter, boolean isMulti) {
        super(context);
        for (int i = 0; i < list.size(); i++) {
            ContentViewPagerBean bean = list.get(i);
            AbsContentTypeViewBean viewBean = bean.getContentTypeViewBean();
            // Only in multi mode does each view bean learn its index. That index counts skipped
            // beans too: if bean 1 has no view bean, bean 2 still gets position 2.
            if (viewBean != null && isMulti) {
                viewBean.setPosition(i);
            }
            IContentManager page = createPage(context, bean.getContentType(), viewBean, listener, formatter);
            // Null pages are dropped rather than added as empty tabs.
            if (page != null) {
                addPage(bean.getTitle(), page);
            }
        }
    }

    private static IContentManager createPage(Context context, ContentTypeEnum type, AbsContentTypeViewBean bean,
                                              IDialogListener listener, NumberPicker.Formatter formatter) {
        if (type == null || bean == null) {
            return null;
        }
        // Each case casts the bean unchecked, so a bean whose class does not match its type throws
        // ClassCastException here.
        switch (type) {
            case TYPE_SEEKBAR:
                return new ContentProgressManager(context, (ContentTypeSeekBarBean) bean, listener);
            case TYPE_SINGLECHOOSE:
                return new ContentSingleChooseManager(context, (ContentTypeSingleChooseBean) bean, listener);
            case TYPE_COUNT_DOWN:
            // Both countdown types share one manager; the flag is true only for TYPE_COUNT_DOWN
            // and tells the manager which kind to build.
            case TYPE_COUNT_DOWN_HM:
                return new ContentCountDownManager(context, (ContentTypeCountDownBean) bean,
                        type == ContentTypeEnum.TYPE_COUNT_DOWN, formatter);
            default:
                // Every type not named above, including any added later, goes to the light manager
                // and must carry a ContentTypeLightBean.
                return new ContentSbLightManager(context, type, (ContentTypeLightBean) bean, listener);
        }
    }

    /** The device's new value for the page at that position. */
    public void setData(int position, Object data, IDpParser dpParseBean) {
        IContentManager page = getPage(position);
        // A page of another class, or a null page, fails instanceof and the value is silently
        // dropped.
        if (page instanceof IShortcutContentManager) {
            ((IShortcutContentManager) page).setData(data, dpParseBean);
        }
    }
}
