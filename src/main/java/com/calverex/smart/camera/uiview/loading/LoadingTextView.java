package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * A text (the picture quality's name) or, while it changes, a loading ring in its place. Child 0 is
 * the text and child 1 the ring, as LoadingImageViewButton holds its image.
 */
public class LoadingTextView extends FrameLayout {

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.camera_layout_loading_textview, this, true);
        inflater.inflate(R.layout.camera_item_layout_loading, this, true);
        showTextView();
    }

    public void setViewText(String text) {
        ((TextView) getChildAt(0)).setText(text);
    }

    public void showTextView() {
        getChildAt(0).setVisibility(View.VISIBLE);
        getChildAt(1).setVisibility(View.GONE);
    }

    public void showLoading() {
        getChildAt(0).setVisibility(View.GONE);
        getChildAt(1).setVisibility(View.VISIBLE);
    }
}
