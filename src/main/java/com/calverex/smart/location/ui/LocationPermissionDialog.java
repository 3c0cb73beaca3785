/*
 * Shows a dialog at the bottom of the screen that asks for precise location access, with a subject
 * line, optional logo, title, description and two buttons. Subject, logo and description are kept
 * in fields and only applied when onCreate inflates the layout, so they must be set before the
 * first show. The title is written straight to its view, which exists only after onCreate. On
 * show, the window is widened to the full display width with a dimmed backdrop. Either button
 * dismisses the dialog and then calls the matching listener.
 */
package com.calverex.smart.location.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.widget.ThingButton;

public class LocationPermissionDialog extends Dialog implements View.OnClickListener{
    private TextView mLocationSubjectTv;
    private TextView mLocationTitleTv;
    private TextView mLocationDescTv;
    private ThingButton mLocationNegativeBtn;
    private ThingButton mLocationPositiveBtn;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;
    /**
     * Kept for the dp conversion and for the window width, which is only applied when this is an
     * Activity.
     */
    private Context mCxt;

    /**
     * Held until initView copies them into the views, so changing them after the dialog is created
     * does not change what is shown.
     */
    private String subjectStr;
    private Drawable drawableLeft;
    private String locationDesc;

    public LocationPermissionDialog(@NonNull Context context) {
        super(context);
        mCxt = context;
    }

    public LocationPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mCxt = context;
    }

    protected LocationPermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mCxt = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Anchors the window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        initView(mCxt);
        // A tap outside does not close the dialog, but the back key still can unless cancelable is
        // turned off.
        setCanceledOnTouchOutside(false);
    }

    private void initView(Context context) {
        setContentView(R.layout.thing_layout_precies_location_require);
        mLocationSubjectTv = (TextView) findViewById(R.id.tv_location_subject);
        // A null or empty subject keeps the text defined in the layout, and the same applies to
        // the description below.
        if (!TextUtils.isEmpty(subjectStr)) {
            mLocationSubjectTv.setText(subjectStr);
        }
        if (drawableLeft != null){
            // setCompoundDrawables draws the drawable at its own bounds, so the logo gets an
            // explicit 24dp square or it may not show.
            drawableLeft.setBounds(0, 0, DisplayUtil.dp2px(mCxt, 24), DisplayUtil.dp2px(mCxt, 24));
            mLocationSubjectTv.setCompoundDrawables(drawableLeft, null, null, null);
        }
        mLocationTitleTv = (TextView) findViewById(R.id.tv_location_title);
        mLocationDescTv = (TextView) findViewById(R.id.tv_location_desc);
        if (!TextUtils.isEmpty(locationDesc)){
            mLocationDescTv.setText(locationDesc);
        }
        mLocationNegativeBtn = (ThingButton) findViewById(R.id.btn_location_negative);
        mLocationNegativeBtn.setOnClickListener(this);
        mLocationPositiveBtn = (ThingButton) findViewById(R.id.btn_location_positive);
        mLocationPositiveBtn.setOnClickListener(this);
    }

    private void setHorizontalFullscreen(Context context){
        // With a non-Activity context the window keeps its default size and dimming.
        if (context instanceof Activity) {
            Window window = getWindow();
            WindowManager windowManager =  ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            Point outSize = new Point();
            display.getSize(outSize);
            // The width is the display's full width in pixels, so a 1080-pixel-wide display gives
            // a 1080-pixel-wide dialog.
            wlp.width = outSize.x;

            // Assigning the flags replaces all existing window flags with dim-behind only, and 0.5
            // darkens the content behind to half.
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wlp.dimAmount = 0.5f;

            window.setAttributes(wlp);
            // The transparent background and zero decor padding remove the default inset, so the
            // layout reaches both screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0,0,0,0);
        }
    }

    public void setLocationSubject(String subject){
        subjectStr = subject;
    }

    public void setLocationSubjectLogo(Drawable logoDrawable){
        drawableLeft = logoDrawable;
    }

    public void setLocationTitle(String title){
        // mLocationTitleTv is null until onCreate has run, so call this after show.
        mLocationTitleTv.setText(title);
    }

    public void setLocationDesc(String desc){
        locationDesc = desc;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener){
        mPositiveListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener){
        mNegativeListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the listener runs, and the listener receives this dialog and
        // the standard button constant.
        dismiss();
        if (view.getId() == R.id.btn_location_negative){
            if (mNegativeListener != null){
                mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (view.getId() == R.id.btn_location_positive){
            if (mPositiveListener != null){
                mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show because the first show triggers onCreate and sets up the
        // window, and the sizing is applied again on every show.
        setHorizontalFullscreen(mCxt);
    }
}
