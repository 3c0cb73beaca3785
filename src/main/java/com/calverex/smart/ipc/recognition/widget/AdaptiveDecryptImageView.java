package com.calverex.smart.ipc.recognition.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calverex.drawee.view.DecryptImageView;

/**
 * The face detail page's picture of a face: an encrypted cloud picture, decrypted as it loads.
 */
public class AdaptiveDecryptImageView extends DecryptImageView {

    public AdaptiveDecryptImageView(Context context) {
        super(context);
    }

    public AdaptiveDecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveDecryptImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
