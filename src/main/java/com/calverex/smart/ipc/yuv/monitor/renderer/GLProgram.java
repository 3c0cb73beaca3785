/*
 * Compiles a YUV-to-RGB shader program, holds the three plane textures and draws them on a
 * full-viewport quad, all through GLES20 calls that must run on the thread that owns the GL
 * context. buildProgram must come first: it links the program, looks up the attribute and sampler
 * locations, and generates the texture names that the other two methods use. buildTextures then
 * uploads each frame's planes, either allocating them or updating them in place depending on the
 * stored size. drawFrame binds those textures to this instance's units and renders the strip.
 */
package com.calverex.smart.ipc.yuv.monitor.renderer;

import android.content.Context;
import android.opengl.GLES20;

import com.calverex.smart.ipc.yuv.monitor.utils.log.L;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL program that draws an I420 frame: its Y, U and V planes as three luminance textures,
 * turned into RGB by the fragment shader (BT.601) on a quad that fills the viewport. Each program
 * owns three texture units, chosen by its position (1 takes units 0 to 2, 2 takes 3 to 5, ...), so
 * that several monitors can draw in one GL context.
 */
public class GLProgram {
    private static final String TAG = "GLProgram";

    /**
     * Passes each corner straight through as a clip-space position and hands its texture
     * coordinate to the fragment stage to interpolate.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
                    + "attribute vec2 a_texCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = vPosition;\n"
                    + "  tc = a_texCoord;\n"
                    + "}\n";

    /**
     * A luminance texture puts the byte in the red channel. Subtracting 0.5 centres U and V on
     * zero, so a chroma byte of 128 gives about 0.002, which leaves the pixel nearly grey.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(tex_y, tc).r;\n"
                    + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";

    /** The quad as a triangle strip, and the texture's corners: the frame's first row on top. */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Paired index by index with VERTICES: vertex (-1,-1) takes texture (0,1) and vertex (1,1)
     * takes (1,0), because uploaded row 0 sits at texture v 0.
     */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Used both as the offset from GL_TEXTURE0 and as the value given to the sampler uniforms, so
     * the two always agree.
     */
    private final int mFirstUnit;
    /**
     * -1 until buildProgram runs, and 0 after a failed link; buildProgram treats both as not yet
     * linked.
     */
    private int mProgram = -1;
    private int mPositionHandle = -1;
    private int mCoordHandle = -1;
    private final int[] mSamplerHandles = new int[3];
    private final int[] mTextures = new int[3];
    /**
     * The size of the storage last allocated; -1 makes the first buildTextures after buildProgram
     * allocate with glTexImage2D.
     */
    private int mTextureWidth = -1;
    private int mTextureHeight = -1;
    /**
     * glVertexAttribPointer reads direct buffers in native byte order; both buffers are built once
     * and stay at position 0.
     */
    private final FloatBuffer mVertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer mCoordBuffer = floatBuffer(TEXTURE_COORDS);

    public GLProgram(int position) {
        // Position 1 gives offset 0 and position 3 gives 6, so the third program's U texture uses
        // GL_TEXTURE7.
        mFirstUnit = (position - 1) * 3;
    }

    public GLProgram(int position, Context context) {
        this(position);
    }

    /** Compiles and links the shaders and creates the three textures (on the GL thread). */
    public void buildProgram() {
        // Links only while no program exists; the lookups and texture generation below run on
        // every call.
        if (mProgram <= 0) {
            mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        mSamplerHandles[0] = GLES20.glGetUniformLocation(mProgram, "tex_y");
        mSamplerHandles[1] = GLES20.glGetUniformLocation(mProgram, "tex_u");
        mSamplerHandles[2] = GLES20.glGetUniformLocation(mProgram, "tex_v");
        GLES20.glGenTextures(3, mTextures, 0);
        // The new texture names have no storage yet, so clearing the size makes the next upload
        // allocate it.
        mTextureWidth = -1;
        mTextureHeight = -1;
    }

    /**
     * Uploads the planes of a width x height frame: Y at full size, U and V at half width and
     * height. The textures are reallocated when the size changes.
     */
    public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
        // A change in either dimension, or the first frame after buildProgram, reallocates all
        // three planes.
        boolean resized = width != mTextureWidth || height != mTextureHeight;
        mTextureWidth = width;
        mTextureHeight = height;
        // Plane rows are tightly packed, so an odd chroma width such as 181 (from a 362-pixel
        // frame) would be misread under the default 4-byte row alignment.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        upload(0, y, width, height, resized);
        // Integer halving: a 1280x720 frame uploads 640x360 chroma planes, so Y needs at least
        // 921600 bytes and U and V 230400 each.
        upload(1, u, width / 2, height / 2, resized);
        upload(2, v, width / 2, height / 2, resized);
    }

    /** Draws the last uploaded frame over the viewport. */
    public void drawFrame() {
        // The program and attribute pointers are set again on every draw because other programs in
        // the same context may change that state between draws.
        GLES20.glUseProgram(mProgram);
        // Stride 8 is two floats per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);
        // Sampler i reads unit mFirstUnit + i, the unit where upload bound the texture for plane
        // i.
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mFirstUnit + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glUniform1i(mSamplerHandles[i], mFirstUnit + i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until the GPU has finished this draw.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    private void upload(int plane, Buffer data, int width, int height, boolean resized) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mFirstUnit + plane);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[plane]);
        // glTexImage2D allocates storage at the new size. The filters must be set because the
        // default minification filter needs mipmaps that are never built. Clamping stops edge
        // samples from wrapping to the opposite side.
        if (resized) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            // The size matches the stored one, so the existing storage is overwritten in place.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        }
    }

    /**
     * Returns the linked program, or 0 after logging the link log and deleting the program.
     */
    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            L.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    /**
     * Returns the compiled shader, or 0 after logging the compile log and deleting the shader.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            L.e(TAG, "shader " + type + " failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Four bytes a float, so VERTICES takes 32 bytes; rewinding to position 0 lets GL read from
     * the first value.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
