/*
 * Shows the camera panel's overflow menu as a popup under the toolbar. showPopWindow inflates a
 * new menu view on every call and wires each row to dismiss the popup and then call the matching
 * MenuItemCallback method. One PopupWindow, held in a field, is reused across calls. The
 * multi-device and privacy rows appear only when their flags are set. On large screens
 * findMenuView finds the toolbar's settings action so the popup can sit beneath it; otherwise the
 * popup uses a fixed offset from the toolbar's top-right corner.
 */
package com.calverex.smart.camera.blackpanel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;

public class MenuPopUtil {

    /**
     * Created on the first showPopWindow call and kept afterwards. The click listeners read this
     * field when a row is clicked, and by then it has been assigned further down the same call.
     */
    private PopupWindow popupWindow;

    /**
     * One method per menu row; each is called only after the popup has been dismissed.
     */
    public interface MenuItemCallback {
        /**
         * 录像回放
         */
        void reviewCall();

        /**
         * 留言提醒
         */
        void messageCall();

        /**
         * 相册
         */
        void photoCall();

        /**
         * 设置
         */
        void setCall();

        /**
         * 多设备联动
         */
        void multiviewCall();

        /**
         * 运营保密模式
         */
        void privacyCall();

    }

    public void showPopWindow(Activity context, Toolbar parent, boolean isSupportPrivateModel, boolean isShowMultiView, final MenuItemCallback menuItemCallback) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Stops here instead of going on with no inflater to build the menu.
        if (inflater == null) throw new AssertionError();
        // Inflated with no parent. Because the view is new on every call, its listeners bind to
        // the callback passed in this time.
        @SuppressLint("InflateParams") final View myMenuView = inflater.inflate(R.layout.camera_menu_cloud_platform, null);


        // 录像回放
        myMenuView.findViewById(R.id.menu_review_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.reviewCall();
            }
        });

        // 留言提醒
        myMenuView.findViewById(R.id.menu_message_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.messageCall();
            }
        });

        //相册
        myMenuView.findViewById(R.id.menu_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.photoCall();
            }
        });

        //多设备联动
        if (isShowMultiView) {
            myMenuView.findViewById(R.id.menu_set_multi).setVisibility(View.VISIBLE);
            myMenuView.findViewById(R.id.menu_set_multi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    menuItemCallback.multiviewCall();
                }
            });

        } else {
            myMenuView.findViewById(R.id.menu_set_multi).setVisibility(View.GONE);
        }

        //运营保密模式
        if (isSupportPrivateModel) {
            myMenuView.findViewById(R.id.menu_privacy_tv).setVisibility(View.VISIBLE);
            myMenuView.findViewById(R.id.menu_privacy_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    menuItemCallback.privacyCall();
                }
            });

        } else {
            myMenuView.findViewById(R.id.menu_privacy_tv).setVisibility(View.GONE);
        }

        myMenuView.findViewById(R.id.menu_set_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.setCall();
            }
        });

        // The window is built only on the first call and reused after that with the new menu view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(myMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the window takes key input such as back, and outside touchable so a tap
            // outside it can close it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setContentView(myMenuView);
        }
        View moreView = findMenuView(parent);

        // Pad placement needs both a large-screen layout and a settings action found in the
        // toolbar. If either is missing, the fixed offset in the else branch is used.
        if (LargeScreenUtil.showAsPad(context) && null != moreView) {
            int[] location = new int[2];
            moreView.getLocationInWindow(location);
            // 获取自身的长宽高
            myMenuView.measure(View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST));
            // The view was just measured with a loose 9999px limit, so its wrap-content width is
            // known before the window is shown.
            int popupWidth = myMenuView.getMeasuredWidth();
            // Right-aligns the popup with the settings action and places it just below. With the
            // action at x=1000, width 48 and a 300px-wide menu, xoff = 1000+48-300 = 748; yoff is
            // the action's top plus its height.
            int xoff = location[0] + moreView.getWidth() - popupWidth;
            int yoff = location[1] + moreView.getHeight();
            // The offsets are window coordinates from getLocationInWindow, so they are applied
            // against the activity's content view with top-left gravity.
            popupWindow.showAtLocation((View) context.findViewById(android.R.id.content), Gravity.TOP | Gravity.LEFT, xoff, yoff);
        } else {
            // Fallback offsets are given in dp, converted to px, and measured from the toolbar's
            // top-right corner.
            int xoff = DensityUtil.dip2px(5);
            int yoff = DensityUtil.dip2px(72);
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, xoff, yoff);
        }
    }

    /**
     * Checks the toolbar's direct children for an ActionMenuView and returns its first item whose
     * content description is exactly "setting". Returns null when there is no such item, which
     * selects the fixed-offset placement.
     */
    private View findMenuView(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) child).getChildCount(); j++) {
                    View innerChild = ((ActionMenuView) child).getChildAt(j);
                    if ("setting".equals(innerChild.getContentDescription())) {
                        return innerChild;
                    }
                }
            }
        }
        return null;
    }
}
