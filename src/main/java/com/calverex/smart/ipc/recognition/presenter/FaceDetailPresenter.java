/*
 * Pages through one person's sightings from the model, 20 at a time, and hands them to the view
 * grouped by calendar day. mOffset counts the records received, so each getMoreFace asks for the
 * next page. mListed makes the first answer, or the first failure, initialize the list, and every
 * later answer append to it. Renaming, deleting the person and deleting sightings go to the same
 * model, and its answers return through mHandler.
 */
package com.calverex.smart.ipc.recognition.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.calverex.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.calverex.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.calverex.smart.ipc.recognition.model.CameraFaceDetectModel;
import com.calverex.smart.ipc.recognition.view.IFaceDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's detail page: the person's sightings by day, a page of 20 at a time; renaming and deleting
 * the person; deleting sightings; a sighting's scene picture opened on the photo page.
 */
public class FaceDetailPresenter extends BasePresenter {
    private static final int PAGE = 20;

    private final Context mContext;
    private final IFaceDetailView mView;
    private final String mDevId;
    private final FaceDetectItem mBean;
    private final CameraFaceDetectModel mModel;
    private String name;
    private int mOffset;
    private boolean mListed;

    public FaceDetailPresenter(Context context, IFaceDetailView view, String devId, FaceDetectItem bean) {
        super(context);
        mContext = context;
        mView = view;
        mDevId = devId;
        mBean = bean;
        mModel = new CameraFaceDetectModel(context, devId, mHandler);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The next page of the person's sightings. */
    public void getMoreFace() {
        // With offset 0 this asks for records 0 to 19; after a full page mOffset is 20, and the
        // next call asks for 20 to 39.
        mModel.getRecords(mBean.getId(), mOffset, PAGE);
    }

    public void renameFace(String name, String fid) {
        mModel.renameFace(fid, name);
    }

    public void deleteFace(String fid) {
        List<String> ids = new ArrayList<>();
        ids.add(fid);
        mModel.deleteFace(ids);
    }

    public void deleteRecord(List<FaceRecordAllBean> records) {
        List<String> ids = new ArrayList<>();
        for (FaceRecordAllBean record : records) {
            ids.add(record.getId());
        }
        // An empty selection sends nothing. Otherwise the offset drops by the number sent, not
        // below 0, as soon as the request goes out: offset 40 with 3 deleted becomes 37.
        if (!ids.isEmpty()) {
            mModel.deleteRecords(ids);
            mOffset = Math.max(0, mOffset - ids.size());
        }
    }

    public void gotoRecordActivity(Activity activity, FaceRecordAllBean record, int position) {
        // The record's time is passed divided by 1000, so in seconds. The name is the one given to
        // setName and is null until that is called.
        activity.startActivity(BaseCameraMediaActivity.getMediaActivity(record.getScenePath(), 102, record.getKey(), activity,
                mDevId, false, name, record.getTime() / 1000, record.getId(), null, CameraFlipMode.CLOSE));
    }

    /** The records grouped by day, in their order (newest first). */
    private static List<FaceDetailCatalogBean> byDay(List<FaceRecordAllBean> records) {
        List<FaceDetailCatalogBean> days = new ArrayList<>();
        for (FaceRecordAllBean record : records) {
            // getTime is read as milliseconds, as DateFormat.format takes it, and gives the
            // device's local date.
            String day = String.valueOf(DateFormat.format("yyyy-MM-dd", record.getTime()));
            // A new group opens only when the day differs from the previous record's, so the input
            // must be ordered by time. Days A, B, A give three groups.
            if (days.isEmpty() || !days.get(days.size() - 1).getDate().equals(day)) {
                days.add(new FaceDetailCatalogBean(day));
            }
            days.get(days.size() - 1).getRecords().add(record);
        }
        return days;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraFaceDetectModel.MSG_RECORDS:
                JSONObject page = (JSONObject) msg.obj;
                // A null answer, or one without a datas array, counts as an empty page.
                List<FaceRecordAllBean> records = page == null || page.getJSONArray("datas") == null
                        ? new ArrayList<>() : page.getJSONArray("datas").toJavaList(FaceRecordAllBean.class);
                if (!mListed) {
                    mListed = true;
                    mView.initList(byDay(records));
                } else {
                    mView.updateList(byDay(records));
                }
                // The offset advances by the records actually received, so after an empty page the
                // next getMoreFace asks for the same range again.
                mOffset += records.size();
                break;
            case CameraFaceDetectModel.MSG_RENAMED:
                mView.updateName(String.valueOf(msg.obj));
                break;
            case CameraFaceDetectModel.MSG_FAIL:
                // The view gets initList once even when the first request fails; a later failure
                // only shows the toast.
                if (!mListed) {
                    mListed = true;
                    mView.initList(new ArrayList<>());
                }
                CameraToastUtil.shortToast(mContext, String.valueOf(msg.obj));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
