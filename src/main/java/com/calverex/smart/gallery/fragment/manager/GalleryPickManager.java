package com.calverex.smart.gallery.fragment.manager;

import com.calverex.smart.gallery.bean.GalleryBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pictures picked so far (in picking order, at most the picker's maximum) and who hears of a
 * pick or a tap.
 */
public class GalleryPickManager {
    private static final GalleryPickManager INSTANCE = new GalleryPickManager();

    private final LinkedHashMap<String, GalleryBean> mPickSet = new LinkedHashMap<>();
    private int mMaxCount = 9;
    private GalleryPickListener mListener;

    public static GalleryPickManager getInstance() {
        return INSTANCE;
    }

    public void setMaxCunt(int maxCount) {
        mMaxCount = maxCount;
    }

    public void setImagePickListener(GalleryPickListener listener) {
        mListener = listener;
    }

    public int getPickerSize() {
        return mPickSet.size();
    }

    public Map<String, GalleryBean> getPickSet() {
        return mPickSet;
    }

    public boolean isPicked(GalleryBean bean) {
        return mPickSet.containsKey(bean.getId());
    }

    /**
     * Picks the picture or drops it again; a new pick past the maximum is refused (false).
     */
    public boolean togglePick(GalleryBean bean) {
        if (mPickSet.remove(bean.getId()) == null) {
            if (mPickSet.size() >= mMaxCount) {
                return false;
            }
            mPickSet.put(bean.getId(), bean);
        }
        if (mListener != null) {
            mListener.onItemCheckClick();
        }
        return true;
    }

    public void onItemClick(GalleryBean bean) {
        if (mListener != null) {
            mListener.onItemClick(bean);
        }
    }

    public void clear() {
        mPickSet.clear();
        mListener = null;
    }

    public interface GalleryPickListener {
        void onItemCheckClick();

        void onItemClick(GalleryBean galleryBean);
    }
}
