/*
 * Holds the most recent planar YUV frame and hands it to a GLProgram for drawing. Producer code
 * must call updateVideoSize first, because that call allocates the Y buffer and the two
 * quarter-size U and V buffers. After that, updateYUV or update copies a frame in and calls
 * requestRender on the surface. On the GL thread, onDrawFrame rewinds the three buffers and
 * uploads them as textures. Every read and write of the buffers and sizes is synchronized on this
 * instance, so a frame cannot be drawn while it is being overwritten.
 */
package com.calverex.smart.ipc.yuv.monitor.renderer;

import android.content.Context;
import android.opengl.GLES20;

import com.calverex.smart.ipc.yuv.monitor.texture.IGLESRenderer;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

@Deprecated
public class YUVRender implements IGLESRenderer {
    private static final String TAG = "YUVRender";

    /**
     * Both start at -1, which means no size is set yet, so the first positive size passed to
     * updateVideoSize always triggers allocation.
     */
    private int mVideoWidth = -1, mVideoHeight = -1;
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    /**
     * Intermediate arrays that updateYUV copies source buffers through, sized to match the buffers
     * below.
     */
    private byte[] glYData;
    private byte[] glUData;
    private byte[] glVData;
    /**
     * Byte counts cached for updateYUV; each chroma count is a quarter of the luma count.
     */
    private int yarraySize;
    private int uvarraySize;
    private GLProgram mProgram;
    private IRenderer mSuraface;
    private Context mContext;

    public YUVRender(IRenderer surface) {
        this(surface, null);
    }

    public YUVRender(IRenderer surface, Context context) {
        mSuraface = surface;
        mContext = context;
        mProgram = new GLProgram(1, context);
    }

    @Override
    public void onSurfaceCreated() {
        // A fresh program is built each time a surface is created, replacing the unbuilt one from
        // the constructor; buildProgram is called nowhere else here.
        mProgram = new GLProgram(1, mContext);
        mProgram.buildProgram();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0, 0, 0, 0);
    }

    @Override
    public void onDestroy() {
        mProgram = null;
    }

    @Override
    public void onDrawFrame() {
        synchronized (this) {
            // Nothing is drawn until updateVideoSize has allocated the buffers.
            if (null != yBuffer) {
                // put() leaves each position at the end of the data, so rewinding is needed for
                // the texture upload to read from the first byte.
                yBuffer.position(0);
                uBuffer.position(0);
                vBuffer.position(0);
                mProgram.buildTextures(yBuffer, uBuffer, vBuffer, mVideoWidth, mVideoHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Exceptions from drawFrame are printed rather than propagated to the caller of
                // onDrawFrame.
                try {
                    mProgram.drawFrame();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateVideoSize(final int width, final int height) {
        // Non-positive sizes are ignored, and a repeated size keeps the existing buffers and their
        // contents.
        if (width > 0 && height > 0) {
            if (width != mVideoWidth || height != mVideoHeight) {
                // For example, 640x480 gives 307200 Y bytes and 76800 bytes per chroma plane; odd
                // dimensions truncate through integer division.
                int yarraySize = width * height;
                int uvarraySize = yarraySize / 4;
                synchronized (this) {
                    this.mVideoWidth = width;
                    this.mVideoHeight = height;
                    this.yarraySize = yarraySize;
                    this.uvarraySize = uvarraySize;
                    glYData = new byte[yarraySize];
                    glUData = new byte[uvarraySize];
                    glVData = new byte[uvarraySize];
                    yBuffer = ByteBuffer.allocate(yarraySize);
                    uBuffer = ByteBuffer.allocate(uvarraySize);
                    vBuffer = ByteBuffer.allocate(uvarraySize);
                }
            }
        }
    }

    public void updateYUV(ByteBuffer ydata, ByteBuffer udata, ByteBuffer vdata) {
        synchronized (this) {
            // clear() resets position to 0 so each put() fills the buffer from the front.
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            // Each source is read from its current position, which advances it; if a source holds
            // too few bytes, the exception is printed and the render is still requested.
            try {
                ydata.get(glYData, 0, yarraySize);
                udata.get(glUData, 0, uvarraySize);
                vdata.get(glVData, 0, uvarraySize);
                yBuffer.put(glYData, 0, yarraySize);
                uBuffer.put(glUData, 0, uvarraySize);
                vBuffer.put(glVData, 0, uvarraySize);
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        }
        // The render request is made after the lock is released.
        mSuraface.requestRender();
    }

    public void update(byte[] yuvdata) {
        synchronized (this) {
            // yuvdata is one packed array in the order Y, U, V; at 640x480 that is U at offset
            // 307200, V at 384000 and 460800 bytes in total, using the size from the last
            // updateVideoSize.
            int ylen = mVideoHeight * mVideoWidth;
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            yBuffer.put(yuvdata, 0, ylen);
            uBuffer.put(yuvdata, ylen, ylen / 4);
            vBuffer.put(yuvdata, (ylen * 5) / 4, ylen / 4);
        }
        mSuraface.requestRender();
    }
}
