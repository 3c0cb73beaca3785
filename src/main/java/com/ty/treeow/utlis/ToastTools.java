/*
 * Keeps one static Toast and reuses it for text, so a new message replaces the current one instead
 * of queueing behind it. initContext must be called before any show method, because makeText uses
 * the stored context. showToast and both showImageToast overloads post a hide message that cancels
 * the toast after TOAST_DISPLAY_TIME ms. The other show methods clear pending hide messages and
 * leave the toast to its standard short or long duration. The handler is built without a Looper
 * argument, so it binds to the Looper of the thread that first loads this class.
 */
package com.ty.treeow.utlis;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

public class ToastTools {

    // 关闭Toast
    private final static int MESSAGE_HIDE_TOAST = 1;
    // Toast显示的时长
    private static final long TOAST_DISPLAY_TIME = 1000;
    // 声明一个Toast类型的成员变量
    private static Toast toast;
    /**
     * Set only by initContext. It is used both to create toasts and to build the ImageView in
     * showImageToast.
     */
    private static android.content.Context context;

    // 用于延时隐藏Toast的Handler
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // switch语句对当前信息进行判断

            switch (msg.what) {
                // 该信息设置为隐藏Toast
                case MESSAGE_HIDE_TOAST:
                    // Hides the shared toast, whatever message it shows at that moment.
                    cancelToast();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 用于初始化Toast的Context
     *
     * @param tcontext
     */
    public static void initContext(Context tcontext) {
        context = tcontext;
    }

    /**
     * 显示Toast
     *
     * @param msg 需要显示的内容
     */
    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            // The existing toast is updated in place, so it keeps any centre gravity and image
            // view that an earlier showImageToast gave it.
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();

        // 设置Toast的显示时长
        handler.removeMessages(MESSAGE_HIDE_TOAST);
        Message delayMsg = handler.obtainMessage(MESSAGE_HIDE_TOAST);
        // Earlier pending hide messages are removed, so the toast closes 1000 ms after the
        // latest call.
        handler.sendMessageDelayed(delayMsg, TOAST_DISPLAY_TIME);
    }


    public static void showShortToast(String msg) {
        // Cancels any pending timed hide, so a toast started by showToast now stays for the full
        // LENGTH_SHORT.
        handler.removeMessages(MESSAGE_HIDE_TOAST);
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Same as showShortToast, but accepts any CharSequence, such as styled text.
     */
    public static void showShort(CharSequence msg) {
        handler.removeMessages(MESSAGE_HIDE_TOAST);
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showLongToast(String msg) {
        handler.removeMessages(MESSAGE_HIDE_TOAST);
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * @param imageSorce @DrawableRes
     * @param msg
     */
    public static void showImageToast(@DrawableRes int imageSorce, String msg) {
        handler.removeMessages(MESSAGE_HIDE_TOAST);
        // Each call builds a new toast and stores it as the shared one, so later text calls reuse
        // this centred toast with its image.
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Casts the default toast view to LinearLayout and inserts the image at index 0, ahead of
        // the message text.
        LinearLayout layout = (LinearLayout) toast.getView();
        ImageView image = new ImageView(context);
        image.setImageResource(imageSorce);
        layout.addView(image, 0);
        toast.show();

        // 设置Toast的显示时长
        Message delayMsg = handler.obtainMessage(MESSAGE_HIDE_TOAST);
        handler.sendMessageDelayed(delayMsg, TOAST_DISPLAY_TIME);
    }

    /**
     * @param imageSorce @DrawableRes
     * @param msg
     * @param xOffset
     * @param yOffset
     */
    public static void showImageToast(@DrawableRes int imageSorce, String msg, int xOffset, int yOffset) {
        handler.removeMessages(MESSAGE_HIDE_TOAST);
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // xOffset and yOffset shift the toast from the screen centre, in pixels.
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        LinearLayout layout = (LinearLayout) toast.getView();
        ImageView image = new ImageView(context);
        image.setImageResource(imageSorce);
        layout.addView(image, 0);
        toast.show();

        // 设置Toast的显示时长
        Message delayMsg = handler.obtainMessage(MESSAGE_HIDE_TOAST);
        handler.sendMessageDelayed(delayMsg, TOAST_DISPLAY_TIME);
    }

    /**
     * 取消显示Toast
     */
    private static void cancelToast() {
        // The check covers a hide or cancel that runs before any toast has been created.
        if (toast != null) {
            toast.cancel();
        }
    }
}
