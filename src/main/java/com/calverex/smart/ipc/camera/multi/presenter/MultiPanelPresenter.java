/*
 * Loads the cameras shown on a multi-camera panel and narrows them by room. onCreate reads
 * sub-device IDs, a camera ID and a home ID from the view's intent. It then builds the full list
 * on an IO thread, from the sub-device IDs in gateway mode or from the home's devices otherwise,
 * and on the main thread hands the view the list and the camera to focus. updateRoomBean later
 * swaps the shown list for one room's cameras, or all of them for a null room, and onDestroy
 * cancels a pending load and drops both lists.
 */
package com.calverex.smart.ipc.camera.multi.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.camera.base.HomeDataManagerUtil;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.contract.IMultiModel;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.contract.IMultiView;
import com.calverex.smart.ipc.camera.multi.model.MultiPanelModel;
import com.calverex.smart.ipc.camera.multi.presenter.task.MultiDataTask;
import com.calverex.smart.ipc.camera.multi.utils.ListUtil;
import com.calverex.smart.ipc.panel.api.base.basemvp.BasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MultiPanelPresenter extends BasePresenter<IMultiModel, IMultiView>
        implements IMultiPresenter {
    private long mHomeId;
    private String mDevId;

    /**
     * Every camera found for the home or gateway; it stays null until the background load has run,
     * and room filtering picks from it.
     */
    private List<MultiCameraBean> mAllCameraList;
    /**
     * The subset currently shown; it starts as a copy of the full list and is replaced by
     * updateRoomBean.
     */
    private List<MultiCameraBean> mCurCameraList;

    private boolean isPortrait = true;
    private ArrayList<String> subDeviceIds;
    private boolean isIPCGateWay;

    /**
     * Room chosen by updateRoomBean; null means no room filter.
     */
    private RoomBean mCurRoomBean;
    /**
     * Only filled in home mode by the background load, so getRoomList returns null in gateway mode
     * or before loading finishes.
     */
    private HomeBean mHomeBean;

    /**
     * Holds the load subscription so onDestroy can cancel it before the result reaches a destroyed
     * view.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public IMultiModel getModel() {
        return new MultiPanelModel();
    }

    @Override
    public void onCreate() {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
        mAllCameraList = null;
        mCurCameraList = null;
    }

    @Override
    public boolean isIPCGateWay() {
        return isIPCGateWay;
    }

    @Override
    public List<RoomBean> getRoomList() {
        if (mHomeBean != null) {
            return mHomeBean.getRooms();
        }
        return null;
    }

    @Override
    public RoomBean getCurRoomBean() {
        return mCurRoomBean;
    }

    @Override
    public void updateRoomBean(RoomBean roomBean) {
        mCurRoomBean = roomBean;

        List<MultiCameraBean> list;

        // Before the first load finishes there is nothing to filter: the room is remembered but
        // the view gets no callback.
        if (mAllCameraList != null) {
            if (roomBean == null) {
                list = new ArrayList<>(mAllCameraList);
            } else {
                list = new ArrayList<>();

                // The result follows the room's device order and skips devices missing from the
                // camera list. Example: room devices [A, lamp, C] with cameras [C, A] give [A, C].
                List<DeviceBean> deviceList = roomBean.getDeviceList();
                if (deviceList != null) {
                    for (DeviceBean deviceBean : deviceList) {
                        MultiCameraBean cameraBean = getCameraBean(deviceBean, mAllCameraList);

                        if (cameraBean != null) {
                            list.add(cameraBean);
                        }
                    }
                }
            }

            mCurCameraList = list;
            mIView.onDataChanged(mCurCameraList);
        }
    }

    @Override
    public void onObserverChanged(String code, Object value, LiveDataObserver observer) {

    }

    @Override
    public List<MultiCameraBean> getAllCameraList() {
        return mAllCameraList;
    }

    @Override
    public List<MultiCameraBean> getCameraList() {
        return mCurCameraList;
    }

    private void initData() {
        Intent intent = mIView.getIntent();
        if (intent != null) {
            subDeviceIds = intent.getStringArrayListExtra("subDeviceIds");
            mDevId = intent.getStringExtra("extra_camera_uuid");
            // -1 is the default when the intent has no home ID, and it falls back to the current
            // home.
            mHomeId = intent.getLongExtra("homeId", -1);
            if (mHomeId == -1) {
                mHomeId = FamilyManagerUtils.getCurrentHomeId();
            }
        }

        initCameraList();
    }

    private void initCameraList() {
        // Gateway mode needs at least one sub-device ID; a null or empty list means the home's
        // devices are used.
        isIPCGateWay = subDeviceIds != null && subDeviceIds.size() > 0;
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                List<MultiCameraBean> allCameraList;
                if (isIPCGateWay) {
                    allCameraList = MultiDataTask.getDeviceList(subDeviceIds);
                } else {
                    IThingHomeDataManager dataInstance = HomeDataManagerUtil.getDataInstance();
                    if (dataInstance != null) {
                        // This runs on the IO thread, so mHomeBean and both lists are written off
                        // the main thread before the position is emitted.
                        mHomeBean = dataInstance.getHomeBean(mHomeId);
                    }

                    allCameraList = MultiDataTask.getDeviceList(mHomeBean);
                }

                mAllCameraList = allCameraList;
                mCurCameraList = new ArrayList<>(allCameraList);

                // pos stays -1 when no camera ID was passed or none matches; otherwise it is the
                // first matching index, e.g. ID Y in [X, Y, Z] gives 1.
                int pos = -1;
                if (!TextUtils.isEmpty(mDevId)) {
                    for (int i = 0; i < allCameraList.size(); i++) {
                        MultiCameraBean multiCameraBean = allCameraList.get(i);
                        if (TextUtils.equals(multiCameraBean.getDeviceBean().getDevId(), mDevId)) {
                            pos = i;
                            break;
                        }
                    }
                }

                e.onNext(pos);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer pos) {
                        // Runs on the main thread; the view receives the current list and the bean
                        // at pos as the camera to focus.
                        MultiCameraBean targetCameraBean = ListUtil.getListObject(mCurCameraList, pos);
                        mIView.onDataInit(mCurCameraList, targetCameraBean);
                    }
                });
        mCompositeDisposable.add(disposable);

    }

    /**
     * Linear search by device ID that returns the first match, or null when the list is null or
     * holds no such device.
     */
    private MultiCameraBean getCameraBean(DeviceBean dev, List<MultiCameraBean> multiCameraList) {
        if (multiCameraList != null) {
            for (MultiCameraBean multiCameraBean : multiCameraList) {
                if (TextUtils.equals(multiCameraBean.getDeviceBean().getDevId(), dev.getDevId())) {
                    return multiCameraBean;
                }
            }
        }

        return null;
    }
}
