package com.calverex.smart.ipc.recognition.view;

import com.calverex.smart.ipc.recognition.adapter.item.FaceViewPagerItem;

import java.util.List;

/** The page of the faces waiting to be confirmed, as its presenter sees it. */
public interface IAddFaceView {
    /** The waiting faces (none left: the page closes). */
    void showFaces(List<FaceViewPagerItem> faces);

    void showFail();
}
