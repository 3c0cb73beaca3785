/*
 * Holds the pager items for unconfirmed faces and the index of the face on screen. initFaceList
 * replaces the items from FacePhoto results, converting each one to a FaceViewPagerItem. The
 * getters let a caller size the pager and read the id of the current face after setCurIndex.
 */
package com.calverex.smart.ipc.recognition.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.calverex.smart.ipc.recognition.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

public class AddFaceModel extends BaseModel {

    /**
     * Index into faceViewPagerItemList of the face shown. It is not clamped when set, so readers
     * check it against the list size.
     */
    private int curIndex = 0;

    private List<FaceViewPagerItem> faceViewPagerItemList = new ArrayList<>();



    public AddFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Returns the live list rather than a copy, so an adapter built from it sees later
     * initFaceList changes.
     */
    public List<FaceViewPagerItem> getFaceViewPageItems() {
        return faceViewPagerItemList;
    }


    public int viewPagerSize() {
        return faceViewPagerItemList != null ? faceViewPagerItemList.size() : 0;

    }


    public int getCurIndex() {
        return curIndex;
    }

    public int getFaceSum() {
        if (faceViewPagerItemList == null) {
            return 0;
        }
        return faceViewPagerItemList.size();
    }


    public void setCurIndex(int i) {
        L.i("setCurIndex", "" + i);
        curIndex = i;
    }

    /**
     * Returns "" when the index is at or past the end, or when that slot is null. For example,
     * curIndex 3 with 3 items gives "".
     */
    public String getCurFaceItemId() {

        if (curIndex < viewPagerSize()) {
            if (faceViewPagerItemList.get(curIndex) == null) {
                return "";
            } else {
                return faceViewPagerItemList.get(curIndex).getId();
            }
        }
        return "";

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Clears and refills the list in place, so lists already handed out by getFaceViewPageItems
     * stay current. The list argument must not be null.
     */
    public void initFaceList(List<FacePhoto> list) {

        if (faceViewPagerItemList == null) {
            faceViewPagerItemList = new ArrayList<>();
        } else {
            faceViewPagerItemList.clear();
        }
        for (FacePhoto facePhoto : list) {
            faceViewPagerItemList.add(convertFacePhotoToFaceViewPagerItem(facePhoto));
        }
    }

    private FaceViewPagerItem convertFacePhotoToFaceViewPagerItem(FacePhoto facePhoto) {
        return new FaceViewPagerItem(facePhoto.getScenePath(), facePhoto.getFacePath(),
                facePhoto.getCreateTime(), facePhoto.getDevName(), facePhoto.getId(),facePhoto.getEncryption());
    }
}
