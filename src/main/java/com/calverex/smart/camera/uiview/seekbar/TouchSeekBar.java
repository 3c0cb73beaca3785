/*
 * Routes all slider reports through one internal listener set in the constructor and passes them
 * on to the OnProgressChangedListener. Calling setOnSeekBarChangeListener on this view would
 * replace that internal listener, and both reports would stop.
 */
package com.calverex.smart.camera.uiview.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A slider that reports its value while the finger moves ({@code onProgress}) and once the finger
 * lets go ({@code onProgressChanged}); a value set by code is reported to neither.
 */
public class TouchSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgress(View progressView, int progress);

        void onProgressChanged(View progressView, int progress);
    }

    private OnProgressChangedListener listener;

    public TouchSeekBar(Context context) {
        this(context, null);
    }

    public TouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser test drops changes made by setProgress, so code can move the slider
                // without setting off onProgress.
                if (fromUser && listener != null) {
                    listener.onProgress(TouchSeekBar.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the value at release even when the drag did not change it.
                if (listener != null) {
                    listener.onProgressChanged(TouchSeekBar.this, getProgress());
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgressMax(int max) {
        // Same as setMax, under the name the callers use.
        setMax(max);
    }
}
