package com.calverex.smart.scene.business.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.widget.exposure.api.ItemViewReporterApi;

/** A page's exposure helper for its scene list: started when the list shows, finished when it goes. */
public interface SceneListViewExposureApi {

    void start(Integer tabPos, RecyclerView recyclerView, String source);

    void finish();

    ItemViewReporterApi getCurItemViewReportApi();

    /** A tracking id for a click (rtId). */
    String generateRandomString(int length);

    default String generateRandomString() {
        return generateRandomString(16);
    }
}
