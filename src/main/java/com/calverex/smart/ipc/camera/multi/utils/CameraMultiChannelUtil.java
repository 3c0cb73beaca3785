/*
 * Shows a dropdown offering 4, 9 or 16 camera split layouts and works out which of them a device
 * supports. getSupportMulti turns a comma-separated channel string into the list of supported
 * counts. showPopWindow hides the options missing from that list and highlights the current count;
 * a tap dismisses the popup and passes the chosen count to ChannelItemCallback. One PopupWindow
 * per instance is reused across calls, and dismissPopWindow closes it.
 */
package com.calverex.smart.ipc.camera.multi.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CameraMultiChannelUtil {
    /**
     * These strings serve both as option labels and as the tokens matched in the channel string.
     */
    public static final String MULTI_FOUR = "4";
    public static final String MULTI_NINE = "9";
    public static final String MULTI_SIXTEEN = "16";

    /**
     * Created on the first showPopWindow call; dismissPopWindow does nothing before then.
     */
    private PopupWindow popupWindow;

    public void showPopWindow(final Context context, View view, int channel, List<String> supportMultiList, ChannelItemCallback menuItemCallback) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            // Without an inflater service the method throws instead of showing anything.
            throw new AssertionError();
        }
        // A fresh view is inflated on each call, so texts, colors and listeners are set again
        // every time.
        View myMenuView = layoutInflater.inflate(R.layout.camera_multi_channel, null);

        TextView four = (TextView) myMenuView.findViewById(R.id.channel_4);
        four.setText(MULTI_FOUR + context.getString(R.string.ipc_nvr_channel_unit));

        TextView nine = (TextView) myMenuView.findViewById(R.id.channel_9);
        nine.setText(MULTI_NINE + context.getString(R.string.ipc_nvr_channel_unit));

        TextView sixteen = (TextView) myMenuView.findViewById(R.id.channel_16);
        sixteen.setText(MULTI_SIXTEEN + context.getString(R.string.ipc_nvr_channel_unit));

        // Any channel other than 4 or 9, including 16 or an unknown value, highlights the sixteen
        // option.
        if(channel == 4){
            four.setTextColor(Color.parseColor("#4B5EEF"));
            nine.setTextColor(Color.parseColor("#A3A3A3"));
            sixteen.setTextColor(Color.parseColor("#A3A3A3"));
        }else if(channel == 9) {
            four.setTextColor(Color.parseColor("#A3A3A3"));
            nine.setTextColor(Color.parseColor("#4B5EEF"));
            sixteen.setTextColor(Color.parseColor("#A3A3A3"));
        }else {
            four.setTextColor(Color.parseColor("#A3A3A3"));
            nine.setTextColor(Color.parseColor("#A3A3A3"));
            sixteen.setTextColor(Color.parseColor("#4B5EEF"));
        }

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the callback, which receives the layout count 4, 9
                // or 16 rather than a list index.
                popupWindow.dismiss();
                menuItemCallback.channelCall(4);
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                menuItemCallback.channelCall(9);
            }
        });

        sixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                menuItemCallback.channelCall(16);
            }
        });

        // Options not in supportMultiList are hidden; a null list hides all three.
        four.setVisibility(isShowMulti(supportMultiList, MULTI_FOUR) ? View.VISIBLE : View.GONE);
        nine.setVisibility(isShowMulti(supportMultiList, MULTI_NINE) ? View.VISIBLE : View.GONE);
        sixteen.setVisibility(isShowMulti(supportMultiList, MULTI_SIXTEEN) ? View.VISIBLE : View.GONE);

        // The window is built on the first call; later calls give it the new view. The view is
        // measured each time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(myMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setContentView(myMenuView);
        }
        // The window was built with WRAP_CONTENT, so both specs become UNSPECIFIED and the menu
        // measures to its natural size, which the offset below needs.
        myMenuView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()), makeDropDownMeasureSpec(popupWindow.getHeight()));

        // Aligns the popup's right edge with the anchor's right edge: an anchor 300 px wide and a
        // menu 120 px wide give xoff 180.
        int xoff = view.getWidth() - popupWindow.getContentView().getMeasuredWidth();
        popupWindow.showAsDropDown(view, xoff, 0);
    }

    public void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface ChannelItemCallback {
        void channelCall(int position);
    }

    /**
     * With multi-screen support the result lists the counts found in channelNo, ordered 4, 9, 16
     * without duplicates, e.g. "16, 4" gives [4, 16]; if none match, including an empty string, it
     * falls back to [4]. Without support all three are returned.
     */
    public static List<String> getSupportMulti(String channelNo, boolean isSupportMultiScreen) {
        List<String> supportMultiList = new ArrayList<>();
        if (isSupportMultiScreen) {
            if (!TextUtils.isEmpty(channelNo)) {
                String[] split = channelNo.split(",");
                if (contains(split, MULTI_FOUR)) {
                    supportMultiList.add(MULTI_FOUR);
                }

                if (contains(split, MULTI_NINE)) {
                    supportMultiList.add(MULTI_NINE);
                }

                if (contains(split, MULTI_SIXTEEN)) {
                    supportMultiList.add(MULTI_SIXTEEN);
                }
            }

            if (supportMultiList.size() == 0) {
                supportMultiList.add(MULTI_FOUR);
            }

        } else {
            supportMultiList.add(MULTI_FOUR);
            supportMultiList.add(MULTI_NINE);
            supportMultiList.add(MULTI_SIXTEEN);
        }

        return supportMultiList;
    }

    /**
     * Each entry is trimmed before comparing, so " 9" matches 9; a null or empty array gives
     * false.
     */
    public static boolean contains(String[] multiArray, String target) {
        if (multiArray != null && multiArray.length != 0) {
            for (String s : multiArray) {
                if (TextUtils.equals(s.trim(), target)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * A null list counts as supporting nothing.
     */
    public static boolean isShowMulti(List<String> tpList, String tp) {
        if (tpList != null) {
            return tpList.contains(tp);
        }
        return false;
    }

    /**
     * Turns a window dimension into a measure spec: WRAP_CONTENT becomes UNSPECIFIED so the
     * content picks its own size, and any other value is treated as an exact size.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }
}
