/*
 * Provides the JavaScript methods a popup page reaches under plugin.popup. close dismisses the
 * popup fragment found by the wrapper's popup id and forwards an optional result. post forwards
 * data without closing, and getPopupData returns the wrapper's data to the page. Both forwarding
 * paths send object.toString() on the wrapper's data bus, keyed by the same popup id.
 */
package com.calverex.smart.jsbridge.uikit.nestedwebview.plugin;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.business.bean.Response;
import com.calverex.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;

public class NestedPopPlugin {

    NestedContextWrap mContextWrap;

    public NestedPopPlugin(NestedContextWrap contextWrap) {
        mContextWrap = contextWrap;
    }

    @JavascriptInterface()
    public void close(final Object object) {

        Activity activity = mContextWrap.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // JavaScript interface methods are called on a background thread, so the fragment
            // lookup and dismiss are posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    FragmentManager fragmentManager = activity.getFragmentManager();
                    DialogFragment oldDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(mContextWrap.getPopId());

                    // If no fragment carries the tag, nothing is dismissed and the result is
                    // dropped.
                    if (oldDialogFragment != null) {
                        oldDialogFragment.dismiss();
                        if (object != null) {
                            mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), object.toString());
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface()
    public void post(Object object) {


        // Unlike close, post runs on the calling thread and needs only a live activity.
        if (mContextWrap.getActivity() != null && !mContextWrap.getActivity().isFinishing()) {
            if (object != null) {
                mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), object.toString());
            }
        }
    }

    @JavascriptInterface()
    public Object getPopupData(Object object) {

        Response response = new Response();
        response.setSuccess(true);
        response.setData(mContextWrap.getData());
        // The reply is always a success Response carrying the wrapper's data, and the argument is
        // ignored. fastjson turns the bean into a JSON object for the page.
        return JSON.toJSON(response);
    }
}
