/*
 * Shows a dismissible dialog that lists the saved points for one device and lets the user rename
 * or delete them. On view creation it reads the "deviceId" argument, builds a presenter and asks
 * it for the points. The presenter reports back through notifyPointList, which refills the list
 * that backs the adapter and reveals the RecyclerView. Delete and edit taps from the adapter
 * become presenter calls and show a loading indicator. notifyPointList or showResultToast later
 * hide that indicator. Pause, resume and destroy are forwarded to the presenter, and notifyModify
 * is passed on to an ICollectionModify listener set by the caller.
 */
package com.calverex.smart.camera.blackpanel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.camera.blackpanel.adapter.CameraCloudPlatformCollectionEditAdapter;
import com.calverex.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.calverex.smart.camera.blackpanel.presenter.CameraCloudPlatformCollectionEditPresenter;
import com.calverex.smart.camera.blackpanel.view.ICameraCloudPlatformCollectionEditView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.dialog.BaseDialog;
import com.calverex.smart.camera.uiview.dialog.ViewHolder;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudPlatformCollectionEditFragment extends BaseDialog implements ICameraCloudPlatformCollectionEditView , CameraCloudPlatformCollectionEditAdapter.OnItemClickListener {

    private CameraCloudPlatformCollectionEditAdapter collectionEditAdapter;
    private CameraCloudPlatformCollectionEditPresenter collectionEditPresenter;
    /**
     * This one list instance is also held by the adapter, so it is changed in place rather than
     * replaced.
     */
    private List<CollectionPointBean> cloudPlatformPoints;
    private LinearLayout collectionLl;
    private RecyclerView collectionList;
    /**
     * Must be set through setCollectionModify before the presenter calls notifyModify, which uses
     * it without a null check.
     */
    private ICollectionModify collectionModify;

    /**
     * Stores the id under the "deviceId" key that onViewCreated reads back.
     */
    public static CameraCloudPlatformCollectionEditFragment getInstance(String devid) {
        CameraCloudPlatformCollectionEditFragment cameraSet = new CameraCloudPlatformCollectionEditFragment();
        Bundle b = new Bundle();
        b.putString("deviceId", devid);
        cameraSet.setArguments(b);
        return cameraSet;
    }


    public void setCollectionModify(ICollectionModify collectionModify) {
        this.collectionModify = collectionModify;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.camera_fragment_collection_edit);
       return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // A tap on the outer container closes the dialog.
        collectionLl=holder.getView(R.id.collection_ll);
        collectionLl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        collectionList = holder.getView(R.id.collection_rv);
        // Kept hidden until the first notifyPointList call fills the list.
        collectionList.setVisibility(View.GONE);
        dialog.getDialog().setCanceledOnTouchOutside(true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // collectionList is assigned in convertView, so this code relies on convertView having run
        // before onViewCreated.
        cloudPlatformPoints = new ArrayList<>();
        collectionEditAdapter = new CameraCloudPlatformCollectionEditAdapter(getActivity(), cloudPlatformPoints);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        collectionList.setLayoutManager(llm);
        collectionList.setItemAnimator(new DefaultItemAnimator());
        collectionList.setAdapter(collectionEditAdapter);
        collectionEditAdapter.setOnItemClickListener(this);
        // Missing arguments raise an AssertionError. An empty id closes the dialog before any
        // presenter exists, which is why the lifecycle overrides check the presenter for null.
        if (null != getArguments()) {
            String devId = getArguments().getString("deviceId");
            if (TextUtils.isEmpty(devId)) {
                dismiss();
                return;
            }
            collectionEditPresenter = new CameraCloudPlatformCollectionEditPresenter(getActivity(), devId, this);
            collectionEditPresenter.getPoints();
        } else {
            throw new AssertionError();
        }
    }

    @Override
    public void deleteClick(CollectionPointBean pointsBean) {
        if (pointsBean==null){
            return;
        }
        // The presenter's delete call takes a list, so the single tapped point is wrapped in one.
        List<CollectionPointBean> deletePointDatas=new ArrayList<>();
        deletePointDatas.add(pointsBean);
        collectionEditPresenter.deletePoints(deletePointDatas);
        ProgressUtil.showLoading(getActivity(), "...");
    }

    @Override
    public void editClick(final CollectionPointBean pointsBean, final int position) {
        if (getContext() == null || pointsBean == null) {
            return;
        }
        // Opens a text input prefilled with the point's current name.
        CameraDialogUtil.getInstance().getInputDialog((Activity) getContext(), getString(R.string.ipc_memory_point_name_update), "", pointsBean.getName(), getString(R.string.thing_confirm), getString(R.string.thing_cancel), false, false, new DialogBuilder.InputDialogClick<String>() {
            @Override
            public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK action, String result) {
                switch (action) {
                    case TYPE_CONFIRM:
                        // Names of 1 to 10 characters are sent. An 11-character name gets the
                        // length-limit toast, and an empty one gets the empty-name toast. Neither
                        // reaches the presenter, and no loading indicator is shown for them.
                        int length = result.length();
                        if (length > 10) {
                            CameraToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_length_limit);
                        } else if (length == 0) {
                            CameraToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_is_null);
                        } else {
                            ProgressUtil.showLoading(getActivity(), R.string.loading);
                            collectionEditPresenter.modifyPoint(result,pointsBean.getId(),position);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        }).show();
    }


    @Override
    public void notifyPointList(List<CollectionPointBean> cloudPlatformPoints) {
        // Clearing and refilling the adapter's own list keeps the adapter bound to the same data.
        this.cloudPlatformPoints.clear();
        this.cloudPlatformPoints.addAll(cloudPlatformPoints);
        collectionEditAdapter.notifyDataSetChanged();
        collectionList.setVisibility(View.VISIBLE);
        // Once the refreshed list is empty, for example after the last point is deleted, the
        // dialog closes itself.
        if(this.cloudPlatformPoints.size()==0){
            dismiss();
        }
        // Hides the loading indicator that deleteClick or the rename confirm showed.
        if(ProgressUtil.isShowLoading()){
            ProgressUtil.hideLoading();
        }
    }

    @Override
    public void notifyModify() {
        collectionModify.notifyList();
    }

    @Override
    public void showResultToast(CameraCloudPlatformError lastError) {
        if (getActivity() == null) {
            return;
        }
        if (lastError != null) {
            CameraCloudPlatformError.DataBean dataBean = lastError.getData();
            if(lastError.getType()==2&&dataBean!=null){
                int errorCode =dataBean.getError();
                if(errorCode ==10003){
                    if(collectionEditPresenter.isShowToast())
                        CameraToastUtil.showToast(getActivity(),R.string.ipc_errmsg_del_memory_point_num_limit);
                }else if(errorCode ==10002){
                    if(collectionEditPresenter.isShowToast())
                        CameraToastUtil.showToast(getActivity(),R.string.ipc_errmasg_add_memory_point_cruise);
                }else if(errorCode ==10001){
                    if(collectionEditPresenter.isShowToast()){
                        CameraToastUtil.showToast(getActivity(),R.string.ipc_errmsg_add_memory_point_max);
                    }
                }else if(errorCode ==0||errorCode ==1){
                    collectionEditPresenter.getPoints();
                }
            }
        } else {
            if(collectionEditPresenter.isShowToast()){
                CameraToastUtil.showToast(getActivity(),R.string.fail);
            }
        }
        if(ProgressUtil.isShowLoading()){
            ProgressUtil.hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is null when the device id was empty.
        if (collectionEditPresenter != null) {
            collectionEditPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (collectionEditPresenter != null) {
            collectionEditPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (collectionEditPresenter != null) {
            collectionEditPresenter.onResume();
        }
    }

}
