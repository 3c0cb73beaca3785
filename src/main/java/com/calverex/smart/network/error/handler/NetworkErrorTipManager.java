/*
 * Singleton that shows network error tips chosen by error type and tracks which typed tips are on
 * screen, so a second tip of the same type is suppressed while one is showing. showErrorTip builds
 * a bean from the code's type, checks canShow, shows the bean through its UI and records it. The
 * dismiss listener it attaches removes the bean from tracking again. Type -1, for codes the helper
 * does not classify, uses the caller's message, may show repeatedly and is never tracked.
 */
package com.calverex.smart.network.error.handler;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.network.util.BusinessErrorHelper;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.calverex.smart.network.error.handler.view.impl.CertificateErrorTip;
import com.calverex.smart.network.error.handler.view.impl.CloudErrorTip;
import com.calverex.smart.network.error.handler.view.impl.NetworkUnavailableTip;
import com.calverex.smart.network.error.handler.view.impl.UnusualErrorTip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络错误提示
 */

public class NetworkErrorTipManager {
    private static final String TAG = "NetworkErrorHandler";

    /**
     * Holds the typed tips in the order they were shown; the last element is treated as the
     * current tip. CopyOnWriteArrayList iteration does not throw if dismiss callbacks modify the
     * list meanwhile.
     */
    private List<ErrorTipBean> mShowingTips = new CopyOnWriteArrayList<>();

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static class InstanceHolder {
        static final NetworkErrorTipManager INSTANCE = new NetworkErrorTipManager();
    }

    private NetworkErrorTipManager() {

    }

    public static NetworkErrorTipManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 根据返回的错误码自动显示
     *
     * @param context
     * @param errCode
     * @return
     */
    public boolean showErrorTip(Context context, String errCode) {
        // With an empty message, an unclassified code shows nothing, because showErrorTip rejects
        // type -1 without a message.
        return showErrorTip(context, errCode, "");
    }

    /**
     * 根据返回的错误码自动显示
     *
     * @param context
     * @param errCode
     * @param errorMsg 其他错误码取服务端的
     * @return 是否显示错误提示
     */
    public boolean showErrorTip(Context context, String errCode, String errorMsg) {
        final ErrorTipBean tipBean = createErrorTipBean(context, errCode, errorMsg);
        int type = getErrorTypeByCode(errCode);
        if (canShow(tipBean)) {
            /* 取服务端错误信息 */
            if (type == -1) {
                // An unclassified code needs the caller's message because that message becomes the
                // tip text: a type -1 code with errorMsg "" returns false without showing
                // anything.
                if (TextUtils.isEmpty(errorMsg))
                    return false;
            }
            // Untracking on dismiss lets a later tip of the same type show again.
            tipBean.setOnDismissListener(new OnErrorTipDismissListener() {
                @Override
                public void onDismiss() {
                    removeErrorTip(tipBean);
                }
            });
            //显示提示
            boolean showResult = tipBean.getErrorUI().show(context, tipBean);
            // If the UI declines to show, the bean is neither marked showing nor tracked.
            if (!showResult) {
                return false;
            }
            tipBean.setShowing(true);
            //异常错误码可以重复显示，不放入队列
            if (type != -1) {
                // Only typed tips block duplicates: while a type 2 tip is listed, another type 2
                // call fails canShow, but a type 1 tip still shows.
                mShowingTips.add(tipBean);
            }
            return true;
        }
        return false;
    }

    /**
     * 判断错误码是否是正常的错误码
     */
    public boolean isGeneralErrorType(String errCode) {
        int type = getErrorTypeByCode(errCode);
        return type != -1;
    }

    /**
     * 是否可以显示错误提示，同类型的提示已在显示时不再显示
     *
     * @param tipBean
     * @return
     */
    private boolean canShow(ErrorTipBean tipBean) {
        if (mShowingTips.isEmpty()) {
            return true;
        }
        if (tipBean.getType() == -1) {
            return true;
        }
        for (int i = 0; i < mShowingTips.size(); i++) {
            if (tipBean.getType() == mShowingTips.get(i).getType()) {
                //已显示，不处理
                return false;
            }
        }
        return true;
    }

    /**
     * The bean is removed only if it is present; removal goes by object equality.
     */
    private boolean removeErrorTip(ErrorTipBean tipBean) {
        if (mShowingTips.isEmpty()) {
            return false;
        }
        if (mShowingTips.contains(tipBean)) {
            return mShowingTips.remove(tipBean);
        }
        return false;
    }

    public boolean removeCurrentErrorTip() {
        if (mShowingTips.isEmpty()) {
            return false;
        }
        ErrorTipBean tipBean = getCurrentErrorTip();
        if (tipBean == null) {
            return false;
        }
        // The bean is removed before dismiss, so if the dismiss listener then calls
        // removeErrorTip, the bean is already gone and that call returns false.
        if (mShowingTips.remove(tipBean)) {
            tipBean.getErrorUI().dismiss();
            return true;
        }
        return false;
    }

    /**
     * 获取当前显示的错误弹窗
     *
     * @return
     */
    private ErrorTipBean getCurrentErrorTip() {
        if (!mShowingTips.isEmpty()) {
            return mShowingTips.get(mShowingTips.size() - 1);
        }
        return null;
    }

    /**
     * Clears the tracked tips. The manager stays usable afterwards.
     */
    public void onDestroy() {
        // Clearing drops only the tracking; tips still on screen are not dismissed, and their
        // later dismiss callbacks find nothing to remove.
        mShowingTips.clear();
    }

    /**
     * 根据错误码创建错误实体
     *
     * @param context
     * @param errCode
     * @return
     */
    private ErrorTipBean createErrorTipBean(Context context, String errCode, String errMessage) {
        int type;
        ErrorTipBean tipBean = new ErrorTipBean();
        type = getErrorTypeByCode(errCode);
        tipBean.setType(type);
        // Types 1 to 3 each get fixed string resources and their own UI class; every other type,
        // including -1, falls to the default and shows the passed message.
        switch (type) {
            case 1:
                // 网络不可用
                tipBean.setErrorUI(new NetworkUnavailableTip());
                tipBean.setTip(context.getString(R.string.thing_network_unavailable_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.thing_alert_confirm));
                break;
            case 2:
                // 请求失败
                tipBean.setErrorUI(new CloudErrorTip());
                tipBean.setTip(context.getString(R.string.thing_network_request_fail_dialog_tip));
                // Type 2 sets no cancel text, unlike types 1 and 3.
                tipBean.setConfirmContent(context.getString(R.string.got_it));
                break;
            case 3:
                // 证书错误
                tipBean.setErrorUI(new CertificateErrorTip());
                tipBean.setTip(context.getString(R.string.thing_network_certificate_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.got_it));
                break;
            default:
                //异常错误码，显示传入的错误信息
                tipBean.setErrorUI(new UnusualErrorTip());
                tipBean.setTip(errMessage);
                tipBean.setConfirmContent(context.getString(R.string.got_it));
                break;
        }
        return tipBean;
    }

    /**
     * 根据错误码获取对应的错误信息
     *
     * @param context
     * @param errCode
     * @return
     */
    public String getErrorMessage(Context context, String errCode) {
        int type;
        String errorTip = "";
        // Unlike createErrorTipBean, an unclassified code yields an empty string here rather than
        // a caller-supplied message.
        type = getErrorTypeByCode(errCode);
        if (type == 3) {
            errorTip = context.getString(R.string.thing_network_certificate_dialog_tip);
        } else if (type == 1) {
            errorTip = context.getString(R.string.thing_network_unavailable_dialog_tip);
        } else if (type == 2) {
            errorTip = context.getString(R.string.thing_network_request_fail_dialog_tip);
        }

        return errorTip;
    }

    /**
     * 根据errorCode 获取错误类型
     *
     * @param errCode
     * @return
     */
    private int getErrorTypeByCode(String errCode) {
        // Classification is delegated to BusinessErrorHelper; this class treats 1, 2, 3 and -1
        // specially.
        return BusinessErrorHelper.getErrorTypeByCode(errCode);
    }
}
