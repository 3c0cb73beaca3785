/*
 * Bottom-sheet dialog in which the user confirms a Wi-Fi name and password before a connect
 * callback fires. The base constructor inflates and binds the views through onCreate. This
 * constructor then wires the click handlers, subscribes to network and GPS live data, and fills
 * the name field from the current SSID. The ssid field is shared by the name-field watcher,
 * setSSID and the connect handlers. The single permissionTip view carries either the
 * location-permission hint or the no-Wi-Fi hint, and each hint ends in a clickable part that opens
 * a settings screen.
 */
package com.calverex.smart.device.net.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.device.net.ui.R;
import com.calverex.smart.device.net.ui.wifiutil.GpsLiveData;
import com.calverex.smart.device.net.ui.wifiutil.NetworkLiveData;
import com.calverex.smart.device.net.ui.wifiutil.NetworkUtils;
import com.calverex.smart.device.net.ui.wifiutil.PermissionUtil;
import com.calverex.smart.device.net.ui.wifiutil.Wifi;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

public class AddWifiDialog extends BaseBottomDialog {

    /**
     * Receives the name and the password; the password is an empty string when the user confirms
     * connecting without one.
     */
    public interface ClickAddWifiDialogListener {
        void onClickConnect(String ssid, String password);
    }

    private ClickAddWifiDialogListener listener;

    /**
     * Kept as a field because initView runs inside the super constructor, before this is assigned,
     * so view setup there has to use getContext() instead.
     */
    private final Context context;

    private TextView tvCancel;
    private TextView permissionTip;
    private TextView tvConnect;
    private EditText etName;
    private EditText etPassword;
    private ImageView ivEye;
    private ImageView ivLoading;
    private ImageView changeWifi;
    /**
     * False means the password is masked; the eye toggle flips it, so the first tap reveals the
     * text.
     */
    private boolean passwordOn;
    private LinearLayout llConnect;

    /**
     * Name passed to onClickConnect, taken from the field or the system; may be null or empty.
     */
    private String ssid;

    /**
     * The context must be a LifecycleOwner for initObserver and an Activity for the settings
     * shortcuts, or the casts there throw ClassCastException.
     */
    public AddWifiDialog(Context context, String buttonStr) {
        super(context);
        // Back presses and outside taps do not close the dialog; only the cancel view or a
        // caller's dismiss does.
        setCancelable(false);
        this.context = context;
        // The views already exist here because super(context) ran onCreate and initView; the
        // button label is set before setSSID fills the name.
        tvConnect.setText(buttonStr);
        initClick();
        initObserver();
        setSSID();
    }

    @Override
    protected void onCreate() {
        initView();
    }

    private void initView() {
        setContentView(R.layout.net_pool_dialog_net_set);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);
        permissionTip = findViewById(R.id.permissionTip);
        tvConnect = findViewById(R.id.tv_connect);
        etName = findViewById(R.id.et_name);
        etPassword = findViewById(R.id.et_password);
        ivEye = findViewById(R.id.iv_password_eye);
        ivLoading = findViewById(R.id.iv_loading);
        changeWifi = findViewById(R.id.change_wifi);
        llConnect = findViewById(R.id.ll_connect);

        tvTitle.setText(getContext().getString(R.string.thing_net_pool_select_wifi));
    }

    private void initClick() {
        changeWifi.setOnClickListener(v -> Wifi.INSTANCE.openWifiSetting());
        tvCancel.setOnClickListener(v -> dismiss());

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The dim 0.2 alpha and the disabled state mark the connect row as unusable
                // whenever the name is empty, for example after showNoWifiTip clears it.
                if (s == null) {
                    llConnect.setEnabled(false);
                    llConnect.setAlpha(0.2F);
                    ssid = null;
                } else {
                    ssid = s.toString();
                    llConnect.setAlpha(TextUtils.isEmpty(ssid) ? 0.2f : 1);
                    llConnect.setEnabled(!(TextUtils.isEmpty(ssid)) ? true : false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivEye.setOnClickListener(v -> {
            passwordOn = !passwordOn;
            if (!passwordOn) {
                ivEye.setImageResource(R.drawable.net_pool_password_off);
                // Changing the input type resets the cursor, so setSelection moves it back to the
                // end of any typed password.
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                setSelection();
            } else {
                ivEye.setImageResource(R.drawable.net_pool_password_on);
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                setSelection();
            }
        });
        llConnect.setOnClickListener(v -> {
            if (listener != null) {
                String pwd = "";
                // An empty password is not sent directly; a confirm dialog asks first, and its
                // confirm button sends an empty string.
                if (TextUtils.isEmpty(etPassword.getText())) {
                    showNoPasswordDialog(pwd);
                    return;
                } else {
                    pwd = etPassword.getText().toString();
                }

                listener.onClickConnect(
                        ssid,
                        pwd);
            }
        });
    }

    /**
     * Does nothing on an empty field, where there is no text to move past.
     */
    private void setSelection(){
        if (!TextUtils.isEmpty(etPassword.getText())){
            etPassword.setSelection(etPassword.getText().toString().length());
        }
    }

    private void showNoPasswordDialog(String pwd) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                "",
                getContext().getString(R.string.thing_net_pool_input_password_empty_tip),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Reads ssid when confirm is tapped, not when the prompt opened; this path
                        // is reached only after the connect handler found listener non-null.
                        listener.onClickConnect(
                                ssid,
                                pwd);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void initObserver() {
        // Every change from either live data re-reads the SSID, so a network switch or a location
        // toggle refreshes the name, tips and connect state while the owner's lifecycle is active.
        NetworkLiveData.getInstance().observe((LifecycleOwner) context, integer -> {
            setSSID();
        });

        GpsLiveData.getInstance().observe((LifecycleOwner) context, integer -> {
            setSSID();
        });
    }

    /**
     * Public so callers can force a refresh; it prefers the system SSID and falls back to the
     * typed name.
     */
    public void setSSID() {
        ssid = Wifi.INSTANCE.currentSSID();
        boolean isNoWifi = TextUtils.isEmpty(ssid);
        showNoPermissionTip(!PermissionUtil.checkGpsAndLocationPermission(context));
        // Runs after the permission tip and overwrites permissionTip's text, so the no-Wi-Fi
        // message wins when both apply; when not shown it leaves the view as the permission tip
        // set it.
        showNoWifiTip(isNoWifi && !NetworkUtils.INSTANCE.isEnabled());
        if (!isNoWifi) {
            // Comparing against the trimmed text avoids rewriting the field, and jumping the
            // cursor, when only surrounding spaces differ; setText also fires the watcher, which
            // stores the same value in ssid.
            if (!TextUtils.equals(ssid, etName.getText().toString().trim())) {
                etName.setText(ssid);
                etName.setSelection(ssid.length());
            }
        } else {
            // Without a system SSID the name typed by hand is kept, or the empty text that
            // showNoWifiTip just set.
            ssid = etName.getText().toString();
        }

        // The trimmed check here treats a name made only of spaces as empty, which the watcher
        // does not.
        llConnect.setEnabled(!TextUtils.isEmpty(etName.getText().toString().trim()));
        llConnect.setAlpha(TextUtils.isEmpty(etName.getText().toString().trim()) ? 0.2f : 1F);
    }

    private void showNoPermissionTip(boolean isShow) {
        // The text is rebuilt on every call, even while the view is hidden.
        permissionTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        String mTextViewStr = context.getString(R.string.wifi_permission_tips) + " " + context.getString(R.string.wifi_to_open_permission);
        SpannableString spanStr = new SpannableString(mTextViewStr.trim() + " ");  //后面跟一个空格(介入一个标识控制的作用就是控制后面一段字符的点击状态)

        // Example with no outer spaces: a 10-character tip and a 4-character action give 10 + 1 +
        // 4 = 15 characters, plus the trailing space gives 16; the span then runs from 10 to 15,
        // covering the joining space and the action but not the final space.
        int index = context.getString(R.string.wifi_permission_tips).length();  //被点击文字在整句话中的起始下标
        // If nothing follows the tip, the span would be empty, so plain text is shown instead.
        if (index < spanStr.length() - 1) {
            //设置部分文字的点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showOpenLocationInfoDialog();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ThingTheme.INSTANCE.getM4());
                    ds.setUnderlineText(false);    //设置是否有下划线
                }
            };
            spanStr.setSpan(clickableSpan, index, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the
            // span is drawn but never fires.
            permissionTip.setMovementMethod(LinkMovementMethod.getInstance());
            permissionTip.setHighlightColor(0);    //设置点击后的颜色为透明
            permissionTip.setText(spanStr);
        } else {
            permissionTip.setText(mTextViewStr);
        }
    }

    private void showOpenLocationInfoDialog() {
        // Confirming leads to checkLocationPermission; cancel only closes this prompt.
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                getContext().getString(R.string.thing_simple_confirm_title),
                getContext().getString(R.string.wifi_to_open_permission_tip),
                getContext().getString(R.string.setup),
                getContext().getString(R.string.thing_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                checkLocationPermission();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Opens at most one settings screen per call: the system location settings when location
     * services are off, otherwise the app's details page if no location permission is granted.
     */
    private void checkLocationPermission() {
        if (!PermissionUtil.checkSystemGPSLocation(context)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
            return;
        }
        if (!PermissionUtil.checkOneLocationPermission(context)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", PermissionUtil.getPackageName(context), null));
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        }
    }

    private void showNoWifiTip(boolean isShow) {
        // Only acts when isShow is true; hiding is left to showNoPermissionTip, which runs just
        // before this in setSSID.
        if (isShow) {
            permissionTip.setVisibility(View.VISIBLE);
            // Clearing the name fires the watcher, which disables the connect row.
            etName.setText("");
            String mTextViewStr = context.getString(R.string.thing_ez_current_no_wifi) + " " + context.getString(R.string.thing_permission_manager_go_settings);
            SpannableString spanStr = new SpannableString(mTextViewStr.trim() + " ");  //后面跟一个空格(介入一个标识控制的作用就是控制后面一段字符的点击状态)

            // Same span layout as the permission tip, with the clickable part starting right after
            // the no-Wi-Fi message.
            int index = context.getString(R.string.thing_ez_current_no_wifi).length();  //被点击文字在整句话中的起始下标
            if (index < spanStr.length() - 1) {
                //设置部分文字的点击事件
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Wifi.INSTANCE.openWifiSetting();

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ThingTheme.INSTANCE.getM4());
                        ds.setUnderlineText(false);    //设置是否有下划线
                    }
                };
                spanStr.setSpan(clickableSpan, index, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                permissionTip.setMovementMethod(LinkMovementMethod.getInstance());
                permissionTip.setHighlightColor(0);    //设置点击后的颜色为透明
                permissionTip.setText(spanStr);
            } else {
                permissionTip.setText(mTextViewStr);
            }
        }
    }

    /**
     * Disables connect and cancel while loading; a later setSSID or name edit sets the connect
     * row's state again from the name alone.
     */
    public void setLoading(boolean loading) {
        llConnect.setEnabled(!loading);
        tvCancel.setEnabled(!loading);
        ivLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setClickAddWifiDialogListener(ClickAddWifiDialogListener listener) {
        this.listener = listener;
    }
}
