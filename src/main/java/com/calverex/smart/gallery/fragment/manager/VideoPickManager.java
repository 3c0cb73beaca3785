/*
 * One shared instance forwards a tapped video to whichever listener was set last. Setting a
 * listener replaces the previous one, and with no listener set, pick does nothing.
 */
package com.calverex.smart.gallery.fragment.manager;

import com.calverex.smart.gallery.bean.GalleryBean;

/**
 * Hands a video tapped in the picker to the picker page.
 */
public class VideoPickManager {
    private static final VideoPickManager INSTANCE = new VideoPickManager();

    private VideoPickListener mListener;

    public static VideoPickManager getInstance() {
        return INSTANCE;
    }

    public void setVideoPickListener(VideoPickListener listener) {
        mListener = listener;
    }

    public void pick(GalleryBean bean) {
        if (mListener != null) {
            mListener.onVideoPick(bean);
        }
    }

    public interface VideoPickListener {
        void onVideoPick(GalleryBean galleryBean);
    }
}
