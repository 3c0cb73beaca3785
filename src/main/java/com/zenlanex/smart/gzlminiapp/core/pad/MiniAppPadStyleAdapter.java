/*
 * Adapts a page's content view for pad layouts. Pages of type "half" pass through unchanged. Every
 * other type, null included, is placed in a vertical LinearLayout at the safe-area size from
 * GZLPadUtil and pinned to the top centre.
 */
package com.zenlanex.smart.gzlminiapp.core.pad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

public class MiniAppPadStyleAdapter {

    private final String pageType;
    private final MiniApp miniApp;

    public MiniAppPadStyleAdapter(MiniApp miniApp, String pageType) {
        this.pageType = pageType;
        this.miniApp = miniApp;
    }

    public View modify(Context context, View contentView) {

        if (TextUtils.equals(this.pageType, "half")) {

            return contentView;

        } else {

            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            // size[0] is used as the width and size[1] as the height of the content's layout
            // params.
            int[] size = GZLPadUtil.getSafeAreaSize(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size[0], size[1]);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mainLayout.addView(contentView, params);
            return mainLayout;

        }

    }


}
