/*
 * Tracks the mini app's open pages in the order they were opened, so the last entry is the page on
 * top, and closes half-screen pages when the area above them is tapped. Pages must be added with
 * putPageType when shown and removed with removePageType when gone. isLastPageHalf then reports
 * whether the top page is a half page. The placeholder view fills the area above half-page
 * content, and its click handler pops the trailing run of half pages, plays their close animation,
 * and tells MiniApp how many pages were popped.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivity;
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GZLHalfPageManager {
    /**
     * 已打开页面集合
     */
    private final LinkedList<GZLBaseActivityZero> listPageTypes;
    /**
     * May be null; it is only used to report how many pages were popped.
     */
    private final MiniApp miniApp;

    public GZLHalfPageManager(MiniApp miniApp) {
        this.miniApp = miniApp;
        listPageTypes = new LinkedList<>();
    }

    /**
     * Appends to the end, so call order must match on-screen stacking; no duplicate check is made.
     */
    public void putPageType(GZLBaseActivityZero baseActivityZero) {
        listPageTypes.add(baseActivityZero);
    }

    public void removePageType(GZLBaseActivityZero baseActivityZero) {
        listPageTypes.remove(baseActivityZero);
    }

    public boolean isLastPageHalf() {
        return TextUtils.equals("half", getLastPageType());
    }

    /**
     * An empty list or a null last entry counts as "full", so isLastPageHalf is false in both
     * cases.
     */
    private String getLastPageType() {
        if (listPageTypes.size() > 0) {
            GZLBaseActivityZero pageType = listPageTypes.getLast();
            if (pageType != null) {
                return pageType.getPageType();
            }
        }

        return "full";
    }

    /**
     * 清空集合
     */
    public void clear() {
        listPageTypes.clear();
    }

    /**
     * 退出半屏模式，关闭半屏界面
     */
    private void finishActivities() {
        List<GZLBaseActivityZero> listFinish = new ArrayList<>();
        GZLBaseActivityZero pageType;
        // Pops from the end only while the top entry is a half page. Example: [full, half, half]
        // closes two pages and leaves [full]. Entries leave the list before finish, so a later
        // removePageType for them finds nothing.
        while (listPageTypes.size() > 0 && (pageType = listPageTypes.getLast()) != null && "half".equals(pageType.getPageType())) {
            listFinish.add(listPageTypes.removeLast());
        }

        int popSize = listFinish.size();

        if (popSize > 0) {
            for (GZLBaseActivityZero activity : listFinish) {
                activity.finish();
                PageAnimUtil.INSTANCE.closeHalfPageAni(activity);
            }

            // 通知小程序已回退的页面数
            if (miniApp != null) {
                // Only sent when at least one page was closed, with the count; for example
                // onNavigateBack(2).
                miniApp.onNavigateBack(popSize);
            }
        }
    }

    /**
     * 添加占位View
     */
    public void addPlaceholderView(Context context, LinearLayout mainLayout, int halPageTopMargin) {
        View view = new View(context);
        int topMargin;
        // Zero means "use the dimension resource", so an explicit zero-height placeholder cannot
        // be requested.
        if (halPageTopMargin == 0) {
            topMargin = context.getResources().getDimensionPixelSize(R.dimen.miniapp_half_page_top_margin);
        } else {
            topMargin = halPageTopMargin;
        }
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topMargin);
        mainLayout.addView(view, viewParams);

        view.setOnClickListener(v -> {
            // 页面自行处理返回事件时，点击不做处理
            if (context instanceof GZLBaseActivity && ((GZLBaseActivity) context).isBackEventHandler()) {
                return;
            }

            finishActivities();
        });
    }
}
