package com.calverex.smart.ipc.yuv.monitor.test;

import android.graphics.RectF;

import java.nio.ByteBuffer;

/**
 * Cuts an area out of an I420 frame. The area is given in fractions of the frame (0 to 1 on each
 * side); it is rounded down to even pixels, as each chroma sample covers 2x2 of them.
 */
public class YuvCroper {
    private final int mWidth;
    private final int mCropLeft;
    private final int mCropTop;
    public final int mCropWidth;
    public final int mCropHeight;

    /** format: 1, I420 (the Y plane, then the quarter-size U and V planes), the only one. */
    public YuvCroper(int format, int width, int height, RectF rect) {
        mWidth = width;
        mCropLeft = even(rect.left * width);
        mCropTop = even(rect.top * height);
        mCropWidth = even(Math.min(rect.right * width, width) - mCropLeft);
        mCropHeight = even(Math.min(rect.bottom * height, height) - mCropTop);
    }

    /** The area's Y, U and V planes, each a new buffer at position 0; the sources are not moved. */
    public ByteBuffer[] crop(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        return new ByteBuffer[]{
                cut(y, mWidth, mCropLeft, mCropTop, mCropWidth, mCropHeight),
                cut(u, mWidth / 2, mCropLeft / 2, mCropTop / 2, mCropWidth / 2, mCropHeight / 2),
                cut(v, mWidth / 2, mCropLeft / 2, mCropTop / 2, mCropWidth / 2, mCropHeight / 2)
        };
    }

    private static ByteBuffer cut(ByteBuffer plane, int stride, int left, int top, int width, int height) {
        ByteBuffer source = plane.duplicate();
        ByteBuffer out = ByteBuffer.allocate(width * height);
        for (int row = 0; row < height; row++) {
            int start = (top + row) * stride + left;
            source.limit(start + width).position(start);
            out.put(source);
            source.limit(source.capacity());
        }
        out.position(0);
        return out;
    }

    private static int even(float value) {
        return ((int) value) & ~1;
    }
}
