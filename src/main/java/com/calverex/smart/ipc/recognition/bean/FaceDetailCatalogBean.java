package com.calverex.smart.ipc.recognition.bean;

import java.util.ArrayList;
import java.util.List;

/** A day of a person's sightings on the detail page: the day's label and its records, newest first. */
public class FaceDetailCatalogBean {
    private final String date;
    private final List<FaceRecordAllBean> records = new ArrayList<>();

    public FaceDetailCatalogBean(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<FaceRecordAllBean> getRecords() {
        return records;
    }
}
