package com.calverex.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

/** An icon on an area's corner (remove, resize, ...): drawn centred on a point, and hit by a touch on it. */
public class ActionIcon {
    private final Context context;
    private Bitmap icon;
    private final RectF bound = new RectF();

    public ActionIcon(Context context) {
        this.context = context;
    }

    public void setSrcIcon(int resId) {
        icon = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void setSrcIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public void draw(Canvas canvas, float x, float y) {
        if (icon == null) {
            return;
        }
        bound.set(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, x + icon.getWidth() / 2f, y + icon.getHeight() / 2f);
        canvas.drawBitmap(icon, bound.left, bound.top, null);
    }

    /** Whether the touch is on the icon where it was drawn last. */
    public boolean isInActionCheck(MotionEvent event) {
        return bound.contains(event.getX(), event.getY());
    }
}
