/*
 * Gives web pages native UI helpers: a loading spinner, a centered choice dialog, a bottom choice
 * sheet, a toast, and time and date pickers. Each method checks for a host context, and the
 * pickers also check for a current activity. The UI work is posted to the UI thread, and the
 * method answers either at once with a ResponseData or later through the CompletionHandler when
 * the user makes a choice. Errors are reported with ErrorResponseData codes, through InvalidUtil
 * for the handler-based methods. The pickers are shown as DialogFragments under fixed tags, so a
 * new request first dismisses a picker still open under the same tag.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ItemsArgs;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.uikit.datepicker.DatePickerDialogFragment;
import com.calverex.smart.jsbridge.uikit.timepicker.TimePickerDialogFragment;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * UIKit
 * 提供一系列 UI 操作
 *
 */
public class UIKitJSComponent extends JSComponent {

    /**
     * Fragment tag for the date picker; datePicker looks it up to dismiss an earlier picker before
     * showing a new one.
     */
    public static final String DATE_FRAGMENT_TAG = "DatePickerAndroid";

    /**
     * Fragment tag for the time picker, used in the same way by timePicker.
     */
    public static final String TIME_FRAGMENT_TAG = "TimePickerAndroid";

    public UIKitJSComponent(HybridContext context) {
        super(context);
    }

    /**
     * 转圈动画
     *
     * @param isShow 是否显示
     * @return 响应对象
     */
    @JavascriptInterface
    public ResponseData spin(final Object isShow) {
        // Reports success as soon as the work is posted; only a missing context turns the response
        // into an invalid-container error.
        ResponseData response = new ResponseData();
        response.setSuccess(true);
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a Boolean true shows the spinner. Any other value, including the string
                    // "true" or null, hides it.
                    if (Boolean.TRUE.equals(isShow)) {
                        ProgressUtil.showLoading(mContext, "");
                    } else {
                        ProgressUtil.hideLoading();
                    }
                }
            });

        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }

    /**
     * 弹出提示框
     *
     * @param data    提示框信息
     * @param handler 交互 handle，用于弹出框的交互事件处理
     */
    @JavascriptInterface
    public void alert(final Object data, final CompletionHandler<Object> handler) {

        // One response object per call, filled in by whichever listener fires.
        final ResponseData response = new ResponseData();
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing runs inside the UI task, so malformed or null data raises an
                        // exception there, which the catch below turns into an invalid-arguments
                        // error.
                        ItemsArgs itemsArgs = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        // A missing cancel label falls back to the thing_cancel string resource.
                        FamilyDialogUtils.centerChooseDialog(mContext.getCurrentActivity()
                                , itemsArgs.title
                                , itemsArgs.message
                                , itemsArgs.actions
                                , TextUtils.isEmpty(itemsArgs.cancel) ? mContext.getResources().getString(R.string.thing_cancel) : itemsArgs.cancel
                                , new FamilyDialogUtils.SingleChooseListener() {
                                    @Override
                                    public void onChoose(int o) {
                                        // The handler receives the index of the chosen action as
                                        // data.
                                        response.setSuccess(true);
                                        response.setData(o);
                                        handler.complete(JSON.toJSON(response));
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        // Cancel is reported as a success with data -1, which
                                        // keeps it apart from action indexes 0 and up.
                                        response.setSuccess(true);
                                        response.setData(-1);
                                        handler.complete(JSON.toJSON(response));

                                    }
                                });
                    } catch (Exception e) {
                        // Any exception in this block, whether from parsing or from showing the
                        // dialog, is reported as invalid arguments.
                        InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }
                }
            });


        } else {
            // Without a context nothing is posted, and the handler immediately receives the
            // invalid-container code.
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }

    }

    /**
     * Same contract as alert, but shown as a bottom sheet: the handler gets the chosen index, or
     * -1 on cancel, and parse errors become invalid arguments.
     */
    @JavascriptInterface
    public void sheet(final Object data, final CompletionHandler<Object> handler) {
        final ResponseData response = new ResponseData();
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ItemsArgs itemsArgs = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity()
                                , itemsArgs.title
                                , itemsArgs.message
                                , itemsArgs.actions
                                , TextUtils.isEmpty(itemsArgs.cancel) ? mContext.getResources().getString(R.string.thing_cancel) : itemsArgs.cancel
                                , new FamilyDialogUtils.SingleChooseListener() {
                                    @Override
                                    public void onChoose(int o) {
                                        response.setSuccess(true);
                                        response.setData(o);
                                        handler.complete(JSON.toJSON(response));
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        response.setSuccess(true);
                                        response.setData(-1);
                                        handler.complete(JSON.toJSON(response));

                                    }
                                });
                    } catch (Exception e) {
                        InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }
                }
            });


        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    /**
     * 弹出 Toast
     */
    @JavascriptInterface
    public Object toast(Object msg) {
        // Only a String argument is accepted. A number or an object counts as missing, which gives
        // an invalid-arguments error.
        final String txt = msg instanceof String ? (String) msg : null;
        ResponseData response = new ResponseData();
        response.setSuccess(true);
        if (!TextUtils.isEmpty(txt) && mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(mContext, txt);
                }
            });
        } else {
            // A null context overrides the argument error, even when the text is also empty.
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(errorCode);
            response = errorResponse;
        }
        return response;
    }

    /**
     * 开启 timePicker
     */
    @JavascriptInterface
    public void timePicker(Object arg, final CompletionHandler<Object> handler) {

        // The picker's starting time comes from the clock, not from arg.
        final ResponseData result = new ResponseData();
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //关闭之前打开的 DialogFragment
                    FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                    // The earlier picker is looked up and dismissed before a new one is shown, so
                    // at most one picker stays open under this tag.
                    DialogFragment oldFragment = (DialogFragment) fragmentManager.findFragmentByTag(TIME_FRAGMENT_TAG);
                    Calendar calendar = Calendar.getInstance();
                    if (oldFragment != null) {
                        oldFragment.dismiss();
                    }
                    TimePickerDialogFragment fragment = new TimePickerDialogFragment();
                    Bundle args = new Bundle();
                    // The initial hour and minute are the current time, and the picker uses the
                    // 24-hour format.
                    args.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
                    args.putInt("minute", calendar.get(Calendar.MINUTE));
                    args.putBoolean("is24Hour", true);
                    fragment.setArguments(args);
                    fragment.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // The result is today's date with the chosen hour and minute, while
                            // seconds and milliseconds keep their current values. For example,
                            // picking 08:30 at 14:12:45.500 gives today at 08:30:45.500, in epoch
                            // milliseconds.
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            c.set(Calendar.MINUTE, minute);
                            result.setSuccess(true);
                            result.setData(c.getTimeInMillis());
                            // Completes the handler with the result converted to a JSON structure.
                            handler.complete(JSONObject.toJSON(result));
                        }
                    });
                    fragment.show(fragmentManager, TIME_FRAGMENT_TAG);
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);

        }
    }

    /**
     * 开启 DatePicker
     */
    @JavascriptInterface
    public void datePicker(Object date, final CompletionHandler<Object> handler) {

        // Only a current activity is required; the date argument is not read.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //关闭之前打开的 DialogFragment
                    FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                    DialogFragment oldFragment = (DialogFragment) fragmentManager.findFragmentByTag(DATE_FRAGMENT_TAG);
                    if (oldFragment != null) {
                        oldFragment.dismiss();
                    }
                    DatePickerDialogFragment fragment = new DatePickerDialogFragment();
                    Bundle args = new Bundle();
                    // The arguments are empty, so the starting date is whatever the fragment
                    // chooses.
                    fragment.setArguments(args);
                    fragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            ResponseData responseData = new ResponseData();
                            responseData.setSuccess(true);
                            Map<String, Object> data = new HashMap<>();
                            Calendar calendar = Calendar.getInstance();
                            // Calendar.set(year, month, day) keeps the current time of day, so
                            // "time" is the chosen date at the current clock time.
                            calendar.set(year, month, dayOfMonth);
                            data.put("time", calendar.getTimeInMillis());
                            data.put("year", year);
                            // DatePicker months are zero-based, so the reported month is shifted
                            // by one: picking March arrives here as 2 and is reported as 3.
                            data.put("month", month + 1);
                            data.put("day", dayOfMonth);
                            responseData.setData(data);
                            handler.complete(JSON.toJSON(responseData));
                        }
                    });
                    fragment.show(fragmentManager, DATE_FRAGMENT_TAG);
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);

        }
    }


    @Override
    public String getName() {
        // Component name for this plugin, "plugin.ui".
        return "plugin.ui";
    }
}
