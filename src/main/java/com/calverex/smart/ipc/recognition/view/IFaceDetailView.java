package com.calverex.smart.ipc.recognition.view;

import com.calverex.smart.ipc.recognition.bean.FaceDetailCatalogBean;

import java.util.List;

/** A person's detail page as its presenter sees it. */
public interface IFaceDetailView {
    void updateName(String name);

    /** The first page of the person's sightings, by day. */
    void initList(List<FaceDetailCatalogBean> list);

    /** A further page of sightings. */
    void updateList(List<FaceDetailCatalogBean> list);
}
