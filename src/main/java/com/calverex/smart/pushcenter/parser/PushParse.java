/*
 * Routes a parsed push message to the screen. parseMessage looks up the IPushSpec registered for
 * the message type and posts a call to dispatch on the main thread, passing the spec's context and
 * display type. dispatch runs the bean through the spec again to get a CommonMeta, then uses the
 * display type to choose a top pop window, a dialog-style activity, an action or browser screen,
 * or a system notification. showNotify loads pictures on an IO thread before posting the
 * notification. The singleton holds no state of its own.
 */
package com.calverex.smart.pushcenter.parser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.IPushPictureProcess;
import com.calverex.smart.pushcenter.spec.IPushSpec;
import com.calverex.smart.pushcenter.spec.PushPictureProcessFactory;
import com.calverex.smart.pushcenter.view.ActionNotification;
import com.calverex.smart.pushcenter.view.BrowserNotification;
import com.calverex.smart.pushcenter.view.NotificationHelper;
import com.calverex.smart.pushcenter.view.PCenterPopWindow;
import com.calverex.smart.pushcenter.view.PopDialogActivity;
import com.calverex.stencil.app.Constant;
import com.calverex.stencil.utils.ActivityUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PushParse {

    /**
     * Holder idiom: the instance is created on the first call, and class loading makes that
     * creation happen once across threads.
     */
    public static PushParse getInstance() {
        return SingletonHolder.mParse;
    }

    private final static String TAG = "Push-PushParse";


    public void parseMessage(final Object pushBean) {
        L.i(TAG, "parseMessage");
        // Objects other than PushCenterBean are ignored without a log line.
        if (pushBean instanceof PushCenterBean) {
            L.i(TAG, "parseMessage--2");
            String messageType = ((PushCenterBean) pushBean).getMessageType();
            // Looked up on the caller's thread. With no registered spec, the posted task throws a
            // NullPointerException inside its try block, and that is only logged.
            final IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(messageType);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // setContext and setDisplayType run on the main thread, just before
                        // dispatch.
                        PushParse.dispatch(pushSpec.setContext(), pushSpec.setDisplayType(), (PushCenterBean) pushBean);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }

                }
            });
        }
    }

    /*
     *The displaytype is defined as：
     * 1：pop in the app, system notification in the background
     * 2：pop
     * 3：action
     * 4：Browser display
     * 5：system notification
     */
    public static void dispatch(Context context, int displaytype, PushCenterBean pushBean) {
        L.i(TAG, "dispatch:" + displaytype);
        String messageType = pushBean.getMessageType();
        // Looked up again from the same registry. When dispatch is called directly with an
        // unregistered type, the exception reaches the caller.
        final IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(messageType);
        CommonMeta meta = pushSpec.parser(pushBean, pushSpec);
        // When the spec's parser gives no meta, nothing is shown for any display type.
        if (meta == null) {
            L.e(TAG, "commonMeta == null ,parse by registered");
            return;
        }
        switch (displaytype) {
            case 1:

                L.i(TAG, "show notification: " + (Constant.getForeActivity() != null ? "onApp" : "backend"));

                // A foreground activity means the app is on screen, so an in-app pop is used;
                // otherwise the status bar is used.
                if (Constant.getForeActivity() != null) {
                    LayoutInflater inflater = LayoutInflater.from(Constant.getForeActivity());
                    View popTopLayout = inflater.inflate(R.layout.pushcenter_pop_top, null);
                    PCenterPopWindow thingPopWindow;
                    L.i(TAG, "foreActivity=" + Constant.getForeActivity().getLocalClassName());
                    // Activities whose local class name contains one of these names get
                    // PopDialogActivity instead of the pop window. For example, "ui.ChatActivity"
                    // matches "ChatActivity" by substring.
                    List<String> dialogStyleActivity = new ArrayList<String>();
                    dialogStyleActivity.add("MatrixSceneExecuteActivity");
                    dialogStyleActivity.add("SceneZigbeeValidateActivity");
                    dialogStyleActivity.add("DeviceGatewayChooseActivity");
                    dialogStyleActivity.add("UserTipsActivity");
                    dialogStyleActivity.add("ChatActivity");
                    boolean isInDialogStyleActivity = false;

                    // There is no break, but the flag only ever turns true, so the result is the
                    // same.
                    for (int i = 0; i < dialogStyleActivity.size(); i++) {
                        if (Constant.getForeActivity().getLocalClassName().contains(dialogStyleActivity.get(i))) {
                            isInDialogStyleActivity = true;
                        }
                    }

                    if (isInDialogStyleActivity) {
                        // PopDialogActivity receives the title, content and media inside one
                        // Bundle under the extra key "bundle".
                        Intent intent = new Intent(Constant.getForeActivity(), PopDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", meta.getTitle());
                        bundle.putString("content", meta.getContent());
                        bundle.putSerializable("media", meta.getPlayMedia());
                        intent.putExtra("bundle", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(Constant.getForeActivity(), intent, -1, false);
                    } else {
                        //Top pop
                        thingPopWindow = new PCenterPopWindow(popTopLayout, Constant.getForeActivity(), meta);
                        if (!thingPopWindow.isShowing()) {
                            L.i(TAG, "show notification");
                            try {
                                // A failing show() is logged so that dispatch still returns
                                // normally.
                                thingPopWindow.show();
                            } catch (Exception e) {
                                L.e(TAG, e.getMessage());
                            }
                        }
                    }

                } else  //Status bar notification
                {
                    // Only these two exact type strings give the spec a chance to handle the
                    // message first.
                    if (TextUtils.equals(messageType, "ac_doorbell") || TextUtils.equals(messageType, "doorbell")) {
                        //the doorbell spec may show its own screen instead of a notification
                        boolean hasShowNotify = pushSpec.onReceive(pushBean);
                        //if it did not, the status bar notification is still shown
                        if (!hasShowNotify) {
                            showNotify(context, meta, pushBean);
                        }
                    } else {
                        showNotify(context, meta, pushBean);
                    }
                }
                break;
            case 2: //pop
                //Top pop
                LayoutInflater inflater = LayoutInflater.from(Constant.getForeActivity());
                View popTopLayout = inflater.inflate(R.layout.pushcenter_pop_top, null);
                PCenterPopWindow thingPopWindow;

                thingPopWindow = new PCenterPopWindow(popTopLayout, Constant.getForeActivity(), meta);
                if (!thingPopWindow.isShowing()) {
                    L.i(TAG, "show pop");
                    try {
                        thingPopWindow.show();
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }

                break;
            case 3: //action
                L.i(TAG, "show action");
                ActionNotification notification = new ActionNotification();
                // The action and browser types hand the meta to their helper, using the spec's
                // context.
                notification.gotoActionActivity(context, meta);
                break;
            case 4: //Browser display
                L.i(TAG, "show broswer");
                BrowserNotification browserNotification = new BrowserNotification();
                browserNotification.gotoBrowserActivity(context, meta);
                break;
            case 5://System notification
                showNotify(context, meta, pushBean);
                break;
            // Any other display type, including 0 or a negative number, shows nothing after the
            // meta has been parsed.
            default:
                break;
        }
    }

    /**
     * Sets the large icon and big picture on the meta on an IO thread, then posts the notification
     * from that thread.
     */
    private static void showNotify(final Context context, final CommonMeta commonMeta, final PushCenterBean pushCenterBean) {
        //pictures are loaded off the main thread before the notification is shown
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                // When the bean has no picture, a null type is passed and the factory picks the
                // process for it.
                IPushPictureProcess process = PushPictureProcessFactory.getInstance().getProcess(pushCenterBean.getPic() == null ? null : pushCenterBean.getPic().getType());
                commonMeta.setLargeIcon(process.fetchLargeIcon(pushCenterBean));
                commonMeta.setBigPicture(process.fetchBigPicture(pushCenterBean));
                //Show Notification
                int notifyId = new SecureRandom().nextInt(10000);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.notify(notifyId, commonMeta);
            }
        });
    }

    private static class SingletonHolder {
        private static final PushParse mParse = new PushParse();
    }
}
