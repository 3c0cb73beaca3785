/*
 * Builds its layout and fills one TextView with a guide sentence followed by a tappable link. The
 * link is a ClickableSpan whose click is forwarded to the DeviceStateClick set through
 * setOnDeviceStateClickListener. The listener is looked up at click time, so it can be set before
 * or after the view is built.
 */
package com.calverex.smart.activator.search.result.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.stencil.base.fragment.BaseFragment;

/**
 *  设备未找到执行的页
 */
public class DeviceNotFoundFragment extends BaseFragment {

    private TextView tvDeviceStateDesc;
    /**
     * Optional; when null, tapping the link does nothing.
     */
    private DeviceStateClick deviceStateClick;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activator_fragment_device_not_find, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        tvDeviceStateDesc = view.findViewById(R.id.tvDeviceStateDesc);
        initDeviceStateDesc();
    }

    private void initDeviceStateDesc(){
        String descFront = getString(R.string.thing_activator_reset_guide_text1);
        String descBehind = getString(R.string.thing_activator_reset_guide_text1_link);
        // These lengths mark where the link starts and ends inside the combined text.
        int frontLength = descFront.length();
        int behindLength = descBehind.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(descFront);
        spannableString.append(descBehind);

        ForegroundColorSpan frontSpan = new ForegroundColorSpan(ThingTheme.INSTANCE.getM4());
        spannableString.setSpan(frontSpan, frontLength, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Example: guide text of 20 characters and a link of 6 give a clickable range from 20 to
        // 26, exactly the link part.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ThingTheme.INSTANCE.getM4());
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if(null != deviceStateClick){
                    deviceStateClick.onClick();
                }
            }
        }, frontLength, frontLength + behindLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpan.
        // The transparent highlight hides the tint shown while the link is pressed.
        tvDeviceStateDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvDeviceStateDesc.setHighlightColor(Color.TRANSPARENT);
        tvDeviceStateDesc.setText(spannableString);
    }

    public void setOnDeviceStateClickListener(DeviceStateClick deviceStateClick){
        this.deviceStateClick = deviceStateClick;
    }

    @Override
    protected String getPageName() {
        // The page name is the class's simple name, so renaming the class changes it.
        return this.getClass().getSimpleName();
    }

    public interface DeviceStateClick{
        void onClick();
    }
}
