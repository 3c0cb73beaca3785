package com.calverex.smart.ipc.recognition.view;

import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.calverex.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.List;

/** The face recognition page as its presenter sees it. */
public interface IFaceDetectView {
    /** Offers the faces waiting to be confirmed (their number). */
    void showAddFaceListDialog(int faceNum);

    void updateServiceState(FaceServiceStatueBean bean);

    void updateFaceList(List<FaceDetectItem> faceList);

    /** The list after a merge. */
    void finishMerge(List<FaceDetectItem> list);

    /** A merge or deletion is done in the cloud: the list is fetched again. */
    void finishTransform();

    /** The list after a deletion. */
    void deleteFace(List<FaceDetectItem> list);
}
