/*
 * A text button that steps through a zoom factor on each tap and shows it as, for example, "2.0x".
 * setMaxScaleFactor keeps the fixed steps 1, 2, 4, 8, 12 that do not exceed the given maximum. A
 * tap parses the current text, picks the next larger step or wraps to the first, reports it
 * through ClickCallback, and then displays it.
 */
package com.calverex.smart.camera.blackpanel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.camera.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScaleButtonView extends AppCompatTextView implements View.OnClickListener {
    private static final String FLAG = "x";
    /**
     * Steps are ascending, and setMaxScaleFactor relies on that order to stop at the first step
     * above the maximum.
     */
    private final float[] mFactorConstant = new float[]{ 1.0F, 2.0F, 4.0F, 8.0F, 12.0F };
    private final List<Float> mFactorList = new ArrayList<>();
    private static final String TAG = ScaleButtonView.class.getSimpleName();
    private ClickCallback mClickCallback;


    public ScaleButtonView(@NonNull Context context) {
        this(context, null);
    }

    public ScaleButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A maximum of 6 keeps 1, 2 and 4, and the first step, 1.0, is shown.
        setMaxScaleFactor(6.0f);
        this.updateCurrentScaleFactor(mFactorList.get(0));

        setOnClickListener(this);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }

    @Override
    public void onClick(View v) {
        // The factor is computed from the text before the text changes, so the callback gets the
        // new factor while the old one is still on screen.
        float scaleFactor = nextFactor();

        if (null != mClickCallback) {
            mClickCallback.onScale(scaleFactor);
        }

        updateCurrentScaleFactor(scaleFactor);
    }

    /**
     * With steps 1, 2, 4: "1.0x" gives 2.0, "3.0x" gives 4.0, and "4.0x" or anything higher wraps
     * to 1.0. Text without "x" starts from 1.0 and gives 2.0. If parsing throws, the catch returns
     * 1.0. An empty step list makes the lookup throw, and the parsed value is returned unchanged.
     */
    private float nextFactor() {
        float factor = 1.0F;

        try {
            String show = getText().toString();
            if (show.contains(FLAG)) {
                String value = show.substring(0, show.indexOf(FLAG));
                factor = Float.parseFloat(value);
            }

            //超过最大值之后重置
            if (factor >= mFactorList.get(mFactorList.size() - 1)) {
                factor = mFactorList.get(0);
                return factor;
            }

            for (float item : mFactorList) {
                if (factor < item) {
                    factor = item;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return factor;
    }

    /**
     * Update current scale factor.
     *
     * @param factor The scale factor.
     */
    public void updateCurrentScaleFactor(float factor) {
        // Always one decimal in the US locale, so the text parses back in nextFactor on any device
        // locale: 2.0 becomes "2.0x", not "2,0x".
        String tempStr = String.format(Locale.US, "%.1fx", factor);
        this.setText(tempStr);
    }

    /**
     * Set max scale factor.
     *
     * @param factor max scale factor
     */
    public void setMaxScaleFactor(float factor) {
        L.d(TAG, "setMaxScaleFactor " + factor);
        mFactorList.clear();
        // A maximum below 1 leaves the list empty.
        for (float item : mFactorConstant) {
            if (factor >= item) {
                mFactorList.add(item);
            } else {
                break;
            }
        }
    }

    public interface ClickCallback {
        void onScale(float factor);
    }

}
