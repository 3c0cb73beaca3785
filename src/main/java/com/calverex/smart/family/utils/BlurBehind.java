package com.calverex.smart.family.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Takes a blurred picture of the page that is on top, for the page opened over it to show as its
 * background (the no-family page over the home page).
 */
public class BlurBehind {

    /** the picture is taken at 1/SCALE of the page's size, then blurred over RADIUS pixels */
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    private static final BlurBehind INSTANCE = new BlurBehind();

    private Bitmap blurred;

    public interface OnBlurCompleteListener {
        void onBlurComplete();
    }

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    /**
     * Blurs what the activity shows, then tells the listener. A page not laid out yet leaves no
     * picture (the next page keeps its own background).
     */
    public void execute(Activity activity, OnBlurCompleteListener listener) {
        blurred = null;
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() / SCALE;
        int height = decor.getHeight() / SCALE;
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / SCALE, 1f / SCALE);
            decor.draw(canvas);
            blurred = blur(bitmap);
        }
        if (listener != null) {
            listener.onBlurComplete();
        }
    }

    /** Puts the last blurred picture behind the view; does nothing when there is none. */
    public void setBackground(View view) {
        if (blurred != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), blurred));
        }
    }

    /** A box blur, rows then columns. */
    private static Bitmap blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        boxPass(pixels, pass, w, h, 1, w);
        boxPass(pass, pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its RADIUS neighbours along one direction (step) of each line. */
    private static void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
