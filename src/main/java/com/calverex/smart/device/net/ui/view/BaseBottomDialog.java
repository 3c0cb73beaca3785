/*
 * Base for dialogs that fill the window, sit at the bottom with an in-and-out animation over a
 * transparent background, and on pads wrap their layout in a pad frame. The constructor calls
 * init, which removes the title, runs the subclass's onCreate to set the content, then sizes the
 * window. As a result, onCreate and constrainHeightOnPad run inside the super constructor, before
 * subclass field initializers and constructor bodies.
 */
package com.calverex.smart.device.net.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calverex.smart.device.net.ui.R;
import com.calverex.stencil.base.activity.PadFrameLayoutWrapper;
import com.calverex.stencil.utils.PadUtil;

public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.Uispecs_PopupWindow_Dialog);
        init();
    }

    /**
     * Read during setContentView inside the constructor, so overrides cannot rely on subclass
     * fields.
     */
    protected boolean constrainHeightOnPad() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PadUtil.isPad()) {
            final View view = getLayoutInflater().inflate(layoutResID, null);
            // The wrapped result goes to the View overload of setContentView, which does not
            // re-enter this method.
            PadFrameLayoutWrapper wrapper = new SimpleWrapper(constrainHeightOnPad());
            final View layout = wrapper.modify(getContext(), view);
            layout.setBackgroundColor(Color.TRANSPARENT);
            setContentView(layout);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Separate from Dialog.onCreate(Bundle); it is called once from init while the subclass is
     * still being built, so fields it assigns must have no initializers, or those would reset them
     * afterwards.
     */
    protected abstract void onCreate();

    protected void init() {
        final Window win = getWindow();
        // requestFeature has to come before any content is set, hence before onCreate.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        this.onCreate();
        win.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomInAndOutStyle;
        win.setAttributes(lp);
        win.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private static class SimpleWrapper extends PadFrameLayoutWrapper {
        private boolean constrainHeight;

        public SimpleWrapper(boolean constrainHeight) {
            this.constrainHeight = constrainHeight;
        }

       @Override
       protected void addViewToContainer(Context context, FrameLayout container, View contentView, int width,
                 int margin, int height) {
           // Unconstrained dialogs get WRAP_CONTENT height instead of the height the wrapper
           // computed.
           if (constrainHeight) {
               super.addViewToContainer(context, container, contentView, width, margin, height);
           } else {
               super.addViewToContainer(context, container, contentView, width, margin, ViewGroup.LayoutParams.WRAP_CONTENT);
           }

       }
    }
}
