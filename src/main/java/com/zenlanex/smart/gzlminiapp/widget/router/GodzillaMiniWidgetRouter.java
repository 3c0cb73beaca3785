package com.zenlanex.smart.gzlminiapp.widget.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.widget.debug.MiniWidgetActivity;
import com.zenlanex.smart.gzlminiapp.widget.pop.GZLWidgetDialogActivity;

public class GodzillaMiniWidgetRouter {
    // Shared by every router, as each route call makes a new one, so that a repeated request is
    // seen.
    private static Bundle mOriginBundle;

    /**
     * A null context or an unknown path does nothing. Only "miniWidget" and "miniWidgetSheet"
     * start an activity.
     */
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        if (context == null) {
            return;
        }
        if ("miniWidget".equals(path)) {
            Intent miniWidget = new Intent(context, MiniWidgetActivity.class);
            miniWidget.putExtras(bundle);
            context.startActivity(miniWidget);
        } else if ("miniWidgetSheet".equals(path)) {
            openWidgetSheet(context, bundle);
        }
    }

    private void openWidgetSheet(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        boolean sameRequest = compareParams(bundle);
        mOriginBundle = bundle;
        if (sameRequest && GZLMiniAppUtil.isClickValid()) {
            gotoWidgetDialog(context, bundle);
        } else if (!sameRequest) {
            gotoWidgetDialog(context, bundle);
        }
    }

    private void gotoWidgetDialog(Context context, Bundle bundle) {
        Intent intent = new Intent(context, GZLWidgetDialogActivity.class);
        // NEW_TASK lets the dialog activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Returns true only when a bundle is stored, both sizes match and every key's value is equal.
     * A null new value counts as equal only if the stored bundle has that key mapped to null. The
     * caller stores each new bundle after the comparison.
     */
    private boolean compareParams(Bundle newBundle) {
        if (mOriginBundle == null) {
            return false;
        }

        if (newBundle.size() != mOriginBundle.size()) {
            return false;
        }

        for (String key : newBundle.keySet()) {
            Object newValue = newBundle.get(key);
            Object originValue = mOriginBundle.get(key);
            if (newValue == null) {
                if (originValue == null && mOriginBundle.containsKey(key)) {
                    continue;
                } else {
                    return false;
                }
            }
            if (!newValue.equals(originValue)) {
                return false;
            }
        }

        return true;
    }

}
