/*
 * Drives a camera control panel split into four tabs: cloud-storage motion clips, a direction pad
 * with zoom buttons, a grid of saved points, and cruise and moving-track settings. User actions go
 * to CameraCloudPlatformPresenter. The presenter reports back through the ICameraCloudPlatformView
 * methods here, which update the views and the shared state: the point list, cruise state, cruise
 * mode and the network-error flag. onCreateView binds every view, and only then does
 * onActivityCreated build the presenter and the point adapter and attach listeners. The order in
 * which each layout and each bottom tab is added to its list fixes that tab's index.
 */
package com.calverex.smart.camera.blackpanel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.callback.RecordDialogConfirmCallback;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.camera.blackpanel.adapter.CameraCloudMotionAdapter;
import com.calverex.smart.camera.blackpanel.adapter.CameraCloudPlatformPointAdapter;
import com.calverex.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.calverex.smart.camera.blackpanel.bean.CameraCruiseTimeBean;
import com.calverex.smart.camera.blackpanel.presenter.CameraCloudPlatformPresenter;
import com.calverex.smart.camera.blackpanel.view.ICameraCloudPlatformView;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseModeStatus;
import com.calverex.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.utils.GallerySnapHelper;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.camera.uiview.view.PullRefreshRecyclerView;
import com.calverex.smart.camera.utils.AnimatorUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.WidgetUtils;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudPlatformFragment extends Fragment
        implements ICameraCloudPlatformView, RXClickUtils.IRxCallback {

    /**
     * Read from the arguments both while binding the motion list and again in initData, because
     * the list is built before initData runs.
     */
    private String deviceId;
    private CameraCloudPlatformPresenter cameraCloudPlatformPresenter;
    private LinearLayout cameraCloudStorageEmpty;
    private Button purchaseBtn;
    private LinearLayout cameraCloudStorageNull;
    private TextView viewStorageNoData;
    private Button viewStorageBtn;
    private RecyclerView preinstallRv;
    private CameraCloudPlatformPointAdapter cameraCloudPlatformPointAdapter;
    private RelativeLayout cameraCloudStorageContent;
    private ImageView controlEnlargeIv;
    private ImageView controlShrinkIv;
    private NewUIPTZControlView ptzControlView;
    private LinearLayout fragmentBottom;
    private TextView cloudPlatformStorage;
    private TextView cloudPlatformPoint;
    private TextView cloudPlatformCollection;
    private TextView cloudPlatformCruise;
    private ImageView preinstallEdit;
    private ImageView cloudPlatformPointAddIv;
    private ViewGroup cloudPlatformRootRl;
    private TextView preinstallEmptyTxt;
    private RelativeLayout preinstallRl;
    private LinearLayout controlLl;
    private RelativeLayout movingTrackRl;
    private SwitchButton movingTrackSB;
    private RelativeLayout cruiseRl;
    private SwitchButton cruiseSB;
    private LinearLayout cruiseLl;
    private LinearLayout cruisePanoramaLl;
    private TextView cruiseModelSetTxt;
    private LinearLayout cruiseTimeLl;
    private TextView cruiseTimeSetTxt;
    private TextView cameraCloudOverWarning;
    private PullRefreshRecyclerView cameraCloudMotion;
    /**
     * Bottom tab labels in index order 0 to 3: storage, direction control, saved points, cruise.
     * Kept parallel with fragmentViewsTab so one index selects a label and its page.
     */
    private List<TextView> fragmentBottomTab = new ArrayList<>();
    /**
     * Tab pages, added in the same index order as fragmentBottomTab by the init*View methods that
     * initView calls.
     */
    private List<RelativeLayout> fragmentViewsTab = new ArrayList<>();
    /**
     * Created in initData and handed to the point adapter. notifyPointList refills this same list
     * in place, and the cruise and add-point checks read its size.
     */
    private List<CollectionPointBean> pointList;
    private int flipType;
    /**
     * Raw cruise status string from the presenter. rxOnClick compares it with the
     * MemoryCruiseModeStatus dp values to block adding or editing points while a cruise runs.
     */
    private String cruiseState = "0";
    private CameraCloudMotionAdapter mCameraMessageAdapter;
    /**
     * Set only by the 10006 storage layout and cleared by the other storage layouts. It decides
     * whether the storage button retries the cloud query or opens the storage screen.
     */
    private boolean isNetworkError;
    /**
     * Stays null until the presenter calls setCruiseMode, so the two-point memory-cruise checks
     * pass until then.
     */
    private MemoryCruiseMode currentCruiseMode;
    /**
     * Kept so onPause can dismiss the edit dialog that rxOnClick opened.
     */
    private CameraCloudPlatformCollectionEditFragment collectionEditFragment;
    /**
     * Stores the device id in the fragment arguments. The fragment framework restores arguments
     * when it recreates the fragment, so initData can read the id again.
     */
    public static  CameraCloudPlatformFragment getInstance(String devid) {
        CameraCloudPlatformFragment fragment = new CameraCloudPlatformFragment();
        Bundle args = new Bundle();
        args.putString("deviceId",devid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_cloud_platform, container, false);
        // Returning true consumes any touch that reaches the root without being handled by a
        // child, so those touches do not pass to the views behind this panel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initView(view);
        return view;
    }

    /**
     * initData has to run before initListener: the listeners use the presenter and the point
     * adapter, and initData creates both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    /**
     * Each init*View call appends its page to fragmentViewsTab, so the call order here (storage,
     * control, collection, cruise) must match the tab order in initBottomTabView.
     */
    private void initView(View view) {
        cloudPlatformRootRl = (ViewGroup) view.findViewById(R.id.cloud_platform_root);
        initStorageView(view);
        initControlView(view);
        initCollectionView(view);
        initCruiseView(view);
        initBottomTabView(view);

        // Heights are still zero during onCreateView, so the direction pad is sized in a one-shot
        // global layout callback once the root has been measured.
        cloudPlatformRootRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height left for the tab page is the root height minus the bottom tab bar. For
                // example, a 500px root with a 150px bar leaves 350px.
                int fragmentHeight = cloudPlatformRootRl.getHeight() - fragmentBottom.getHeight();
                // Views are resized only when that space is below 180dp, and it is clamped to at
                // least 120dp. On a screen where dip2px gives 540 and 360, the 350px above becomes
                // 360. The pad is then 340x340 and the empty-points text is 360 high.
                if (fragmentHeight < DensityUtil.dip2px(180)) {
                    if (fragmentHeight < DensityUtil.dip2px(120))
                        fragmentHeight = DensityUtil.dip2px(120);
                    ViewGroup.LayoutParams layoutParams = ptzControlView.getLayoutParams();
                    layoutParams.width = fragmentHeight - 20;
                    layoutParams.height = fragmentHeight - 20;
                    RelativeLayout.LayoutParams txtParams = (RelativeLayout.LayoutParams) preinstallEmptyTxt.getLayoutParams();
                    txtParams.height = fragmentHeight;
                    preinstallEmptyTxt.setLayoutParams(txtParams);
                    preinstallEmptyTxt.requestLayout();
                    ptzControlView.setLayoutParams(layoutParams);
                    ptzControlView.requestLayout();
                }
                // Removing the listener keeps it to one run. Without this, every later layout
                // pass, including the one requestLayout starts here, would resize the views again.
                cloudPlatformRootRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Binds the three storage states (purchase prompt, no-data or retry prompt, clip list) and the
     * over-limit warning. Registers the page as tab 0.
     */
    private void initStorageView(View view) {
        RelativeLayout fragmentStorageLayout = (RelativeLayout) view.findViewById(R.id.fragment_cloud_platform_storage_layout);
        cameraCloudStorageEmpty = (LinearLayout) view.findViewById(R.id.camera_cloud_storage_empty);
        purchaseBtn = (Button) view.findViewById(R.id.btn_purchase);
        cameraCloudStorageNull = (LinearLayout) view.findViewById(R.id.camera_cloud_storage_null);
        viewStorageNoData = (TextView) view.findViewById(R.id.storage_no_data);
        viewStorageBtn = (Button) view.findViewById(R.id.btn_view_storage);
        cameraCloudStorageContent = (RelativeLayout) view.findViewById(R.id.camera_cloud_storage_content);
        cameraCloudMotion = (PullRefreshRecyclerView) view.findViewById(R.id.camera_cloud_more_motion);
        cameraCloudOverWarning = (TextView) view.findViewById(R.id.camera_cloud_over_warning);
        initRecycleMotion();
        fragmentViewsTab.add(fragmentStorageLayout);
    }

    /**
     * Sets up the motion clips as a horizontal list that snaps item by item. Pull-to-refresh asks
     * the presenter to query the cloud service again.
     */
    private void initRecycleMotion() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cameraCloudMotion.setLayoutManager(linearLayoutManager);
        // initData has not run yet during onCreateView, so the device id is read straight from the
        // arguments for the adapter.
        if (TextUtils.isEmpty(deviceId)&&getArguments()!=null)
            deviceId = getArguments().getString("deviceId");
        mCameraMessageAdapter = new CameraCloudMotionAdapter(getActivity(),deviceId);
        cameraCloudMotion.setAdapter(mCameraMessageAdapter);
        GallerySnapHelper galleryHelper = new GallerySnapHelper();
        galleryHelper.attachToRecyclerView(cameraCloudMotion);
        cameraCloudMotion.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Depends on initData having created the presenter before the first refresh
                // gesture.
                cameraCloudPlatformPresenter.getCloudServiced();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Binds the zoom buttons, the direction pad and the add-point icon, and registers the page as
     * tab 1.
     */
    private void initControlView(View view) {
        RelativeLayout fragmentControlLayout = (RelativeLayout) view.findViewById(R.id.fragment_cloud_platform_control_layout);
        controlLl = (LinearLayout) view.findViewById(R.id.cloud_platform_control);
        controlEnlargeIv = (ImageView) view.findViewById(R.id.cloud_platform_control_enlarge);
        controlShrinkIv = (ImageView) view.findViewById(R.id.cloud_platform_control_shrink);
        ptzControlView = (NewUIPTZControlView) view.findViewById(R.id.ptz_control);
        cloudPlatformPointAddIv = (ImageView) view.findViewById(R.id.cloud_platform_add);
        // The add icon stays disabled until initData enables it for devices that show saved
        // points. updatePrivateModeView also toggles it.
        cloudPlatformPointAddIv.setEnabled(false);
        fragmentViewsTab.add(fragmentControlLayout);
    }

    /**
     * Binds the empty-points text and the point grid, and registers the page as tab 2.
     */
    private void initCollectionView(View view) {
        RelativeLayout fragmentCollectionLayout = (RelativeLayout) view.findViewById(R.id.fragment_cloud_platform_collection_layout);
        preinstallEmptyTxt = (TextView) view.findViewById(R.id.preinstall_empty);
        preinstallRl = (RelativeLayout) view.findViewById(R.id.preinstall_Rl);
        preinstallEdit = (ImageView) view.findViewById(R.id.preinstall_edit);
        preinstallRv = (RecyclerView) view.findViewById(R.id.preinstall_rv);
        fragmentViewsTab.add(fragmentCollectionLayout);
    }

    /**
     * Uses the camera activity's own width when the host is a BaseCameraActivity and falls back to
     * WidgetUtils otherwise. Returns 0 when detached, and callers skip setting a dialog width on
     * 0.
     */
    private int getScreenWidth() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof BaseCameraActivity) {
                BaseCameraActivity baseCameraActivity = (BaseCameraActivity) activity;
                return baseCameraActivity.getScreenWidth();
            } else {
                return WidgetUtils.getScreenWidth(activity);
            }
        } else {
            return 0;
        }
    }

    /**
     * Binds the moving-track and cruise switches plus the cruise mode and time rows, and registers
     * the page as tab 3.
     */
    private void initCruiseView(View view) {
        RelativeLayout fragmentCruiseLayout = (RelativeLayout) view.findViewById(R.id.fragment_cloud_platform_cruise_layout);
        movingTrackRl = (RelativeLayout) view.findViewById(R.id.moving_track_rl);
        movingTrackSB = (SwitchButton) view.findViewById(R.id.moving_track_switch);
        cruiseRl = (RelativeLayout) view.findViewById(R.id.cruise_rl);
        cruiseSB = (SwitchButton) view.findViewById(R.id.cruise_switch);
        cruiseLl = (LinearLayout) view.findViewById(R.id.cruise_ll);
        cruisePanoramaLl = (LinearLayout) view.findViewById(R.id.cruise_panorama);
        cruiseModelSetTxt = (TextView) view.findViewById(R.id.cruise_model_set);
        cruiseTimeLl = (LinearLayout) view.findViewById(R.id.cruise_time);
        cruiseTimeSetTxt = (TextView) view.findViewById(R.id.cruise_time_set);
        fragmentViewsTab.add(fragmentCruiseLayout);
    }

    /**
     * Adds the labels in the index order changeSelectTab uses.
     */
    private void initBottomTabView(View view) {
        fragmentBottom = (LinearLayout) view.findViewById(R.id.fragment_bottom);
        cloudPlatformStorage = (TextView) view.findViewById(R.id.cloud_platform_storage);
        cloudPlatformPoint = (TextView) view.findViewById(R.id.cloud_platform_point);
        cloudPlatformCollection = (TextView) view.findViewById(R.id.cloud_platform_collection);
        cloudPlatformCruise = (TextView) view.findViewById(R.id.cloud_platform_cruise);

        fragmentBottomTab.add(cloudPlatformStorage);
        fragmentBottomTab.add(cloudPlatformPoint);
        fragmentBottomTab.add(cloudPlatformCollection);
        fragmentBottomTab.add(cloudPlatformCruise);

        // Tabs 1 to 3 start disabled. btnClickable enables them once the presenter reports they
        // may be used.
        cloudPlatformPoint.setEnabled(false);
        cloudPlatformCollection.setEnabled(false);
        cloudPlatformCruise.setEnabled(false);
    }

    private void initData() {
        if (getArguments() == null) {
            // The arguments set by getInstance are required; without them there is no device id.
            throw new AssertionError();
        }
        deviceId = getArguments().getString("deviceId");
        // The presenter receives this fragment as its view, so every later result arrives through
        // the overridden view methods.
        cameraCloudPlatformPresenter = new CameraCloudPlatformPresenter(getContext(), deviceId, this);
        //有无方向控制
        if (cameraCloudPlatformPresenter.isPTZ()) {
            fragmentBottom.setVisibility(View.VISIBLE);
            // Storage is marked selected first. Non-shared devices then override it through
            // changeSelectTab.
            cloudPlatformStorage.setSelected(true);
            // On a shared device the add icon, the saved-points tab and the cruise tab are hidden,
            // and no cruise state or point list is requested.
            if (cameraCloudPlatformPresenter.isDeviceShare()) {
                cloudPlatformPointAddIv.setVisibility(View.GONE);
                cloudPlatformCollection.setVisibility(View.GONE);
                cloudPlatformCruise.setVisibility(View.GONE);
            } else {

                // An online device opens on the direction tab (1) and an offline one on storage
                // (0).
                changeSelectTab(cameraCloudPlatformPresenter.isOnline() ? 1 : 0);

                // The result arrives through updateCruiseState.
                cameraCloudPlatformPresenter.getCruiseState();
                if (cameraCloudPlatformPresenter.isShowCollection()) {
                    cloudPlatformPointAddIv.setVisibility(View.VISIBLE);
                    cloudPlatformPointAddIv.setEnabled(true);
                    cloudPlatformCollection.setVisibility(View.VISIBLE);
                    // Points are requested only when the saved-points feature is shown. The result
                    // arrives through notifyPointList.
                    cameraCloudPlatformPresenter.getPoints();
                } else {
                    cloudPlatformPointAddIv.setVisibility(View.GONE);
                    cloudPlatformCollection.setVisibility(View.GONE);
                }

                // The cruise tab appears if either cruise settings or moving track is supported.
                // Each row on that page is then shown or hidden on its own below.
                boolean showCruise = cameraCloudPlatformPresenter.isShowCruiseSet() || cameraCloudPlatformPresenter.isSupportMovingTrack();
                cloudPlatformCruise.setVisibility(showCruise ? View.VISIBLE : View.GONE);

                movingTrackRl.setVisibility(cameraCloudPlatformPresenter.isSupportMovingTrack() ? View.VISIBLE : View.GONE);
                cruiseRl.setVisibility(cameraCloudPlatformPresenter.isSupportCruise() ? View.VISIBLE : View.GONE);
            }
            // The zoom row depends only on focus support, for shared and owned devices alike.
            controlLl.setVisibility(cameraCloudPlatformPresenter.isSupportFocus() ? View.VISIBLE : View.GONE);
        } else {
            // Without direction control the tab bar is hidden, so the user cannot switch pages.
            fragmentBottom.setVisibility(View.GONE);
        }


        pointList = new ArrayList<>();
        cameraCloudPlatformPointAdapter = new CameraCloudPlatformPointAdapter(getContext(), pointList);
        // Saved points are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        preinstallRv.setLayoutManager(layoutManager);
        preinstallRv.setAdapter(cameraCloudPlatformPointAdapter);
    }

    private void initListener() {
        // RXClickUtils routes these clicks to rxOnClick through the IRxCallback this fragment
        // implements.
        RXClickUtils.clickView(purchaseBtn, this);
        RXClickUtils.clickView(viewStorageBtn, this);
        cameraCloudOverWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraCloudPlatformPresenter.gotoHybridCloudActivity();
            }
        });

        mCameraMessageAdapter.setmOnItemClickListener(new CameraCloudMotionAdapter.OnItemClickListener() {
            @Override
            public void onClick(TimeRangeBean cameraMessageBean, int position) {
                // Null clips are ignored. A clip opens cloud storage at its start time, but only
                // inside CameraPanelActivity and only after its isRecording check confirms.
                if (cameraMessageBean == null) return;
                RXClickUtils.clickView(new RXClickUtils.IViewClick() {
                    @Override
                    public void onClick() {
                        if (getActivity() instanceof CameraPanelActivity) {
                            ((CameraPanelActivity) getActivity()).isRecording(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    UrlRouterUtils.gotoCameraCloudStorageActivity(getActivity(), deviceId, cameraMessageBean.getStartTime(), false);
                                }
                            });
                        }
                    }
                });
            }
        });

        // The four tab labels map to indices 0 to 3, matching the order of both tab lists.
        cloudPlatformStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(0);
            }
        });

        cloudPlatformPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(1);
            }
        });

        cloudPlatformCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(2);
            }
        });

        cloudPlatformCruise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(3);
            }
        });

        RXClickUtils.clickView(preinstallEdit, this);
        // Zoom works by holding a button: each button gets its own listener bound to one focus
        // direction.
        controlEnlargeIv.setOnTouchListener(new AbsOnTouchListener(CameraFocus.ENLARGE));
        controlShrinkIv.setOnTouchListener(new AbsOnTouchListener(CameraFocus.SHRINK));
        ptzControlView.setOnPTZTouchLisenter(onPTZTouchListener);
        RXClickUtils.clickView(cloudPlatformPointAddIv, this);

        cameraCloudPlatformPointAdapter.setOnItemClickListener(new CameraCloudPlatformPointAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CollectionPointBean cloudPlatformPointsBean) {
                pointClick(cloudPlatformPointsBean);
            }
        });

        // Switch changes go straight to the presenter. Presenter updates use setCheckedNoEvent, so
        // they do not come back here.
        movingTrackSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cameraCloudPlatformPresenter.switchMovingTrack(isChecked);
            }
        });

        cruiseSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cameraCloudPlatformPresenter.switchCameraCruise(isChecked);
            }
        });

        cruisePanoramaLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Memory cruise needs at least two saved points. With one point, tapping shows the
                // limit toast and asks the presenter to switch to full cruise instead of opening
                // the picker.
                if (currentCruiseMode == MemoryCruiseMode.MEMORY_CURISE && pointList.size() < 2) {
                    CameraToastUtil.showToast(getActivity(), R.string.ipc_errmsg_cruise_memorypint_limit);
                    cameraCloudPlatformPresenter.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
                } else {
                    // The picker receives the current point count.
                    CameraCruiseModelFragment cameraCruiseModelFragmentDialogFragment = CameraCruiseModelFragment.getInstance(deviceId, pointList.size());
                    // In pad layout the dialog is widened to the screen width, unless the width is
                    // unknown (0).
                    if (LargeScreenUtil.showAsPad(getContext()) && getScreenWidth() != 0) {
                        cameraCruiseModelFragmentDialogFragment.setWidth(getScreenWidth());
                    }
                    cameraCruiseModelFragmentDialogFragment.show(getChildFragmentManager(), "cruiseModelFragment");
                }
            }
        });

        cruiseTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cruise time picker, with the same pad-width rule as the mode picker.
                CameraCruiseTimeFragment cameraCruiseTimeFragment = CameraCruiseTimeFragment.getInstance(deviceId);
                if (LargeScreenUtil.showAsPad(getContext()) && getScreenWidth() != 0) {
                    cameraCruiseTimeFragment.setWidth(getScreenWidth());
                }
                cameraCruiseTimeFragment.show(getChildFragmentManager(), "cruiseTimeFragment");
            }
        });
    }

    /**
     * Kept as a field so updatePrivateModeView can detach it and attach the same instance again.
     * Each direction call starts movement, and onTouchEventUp stops it.
     */
    private final NewUIPTZControlView.OnPTZTouchLisenter onPTZTouchListener = new NewUIPTZControlView.OnPTZTouchLisenter() {
        @Override
        public void onLeft() {
            cameraCloudPlatformPresenter.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            cameraCloudPlatformPresenter.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            cameraCloudPlatformPresenter.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            cameraCloudPlatformPresenter.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onTouchEventUp() {
            cameraCloudPlatformPresenter.stopPTZ();
        }
    };

    /**
     * Private mode detaches the direction pad and disables zoom and adding points. Leaving private
     * mode restores all of them.
     */
    @Override
    public void updatePrivateModeView(boolean isPrivateMode) {
        ptzControlView.setOnPTZTouchLisenter(isPrivateMode ? null : onPTZTouchListener);
        controlEnlargeIv.setEnabled(!isPrivateMode);
        controlShrinkIv.setEnabled(!isPrivateMode);
        cloudPlatformPointAddIv.setEnabled(!isPrivateMode);
    }

    /**
     * Hold-to-zoom: ACTION_DOWN starts focusing in the bound direction, and ACTION_UP or
     * ACTION_CANCEL stops it. Handling CANCEL stops the zoom even when a parent takes over the
     * gesture. Returning true, including for DOWN, keeps the later events of the gesture coming to
     * this listener.
     */
    private class AbsOnTouchListener implements View.OnTouchListener {

        private CameraFocus focusState;

        public AbsOnTouchListener(CameraFocus type) {
            this.focusState = type;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cameraCloudPlatformPresenter.setFocus(focusState);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    cameraCloudPlatformPresenter.stopFocus();
                    break;
            }
            return true;
        }
    }


    /**
     * Selects label i and shows page i, hiding every other page. An index outside 0 to 3 leaves
     * all labels unselected and all pages hidden.
     */
    private void changeSelectTab(int type) {

        for (int i = 0; i < fragmentBottomTab.size(); i++) {
            TextView view = fragmentBottomTab.get(i);
            view.setSelected(type == i);
        }

        for (int i = 0; i < fragmentViewsTab.size(); i++) {
            fragmentViewsTab.get(i).setVisibility(type == i ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the presenter exists only after initData has run.
        if (cameraCloudPlatformPresenter != null) {
            cameraCloudPlatformPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release its resources before the fragment is torn down.
        if (cameraCloudPlatformPresenter != null) {
            cameraCloudPlatformPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the over-limit warning that storage layout 10004 displays.
     */
    @Override
    public void disMissCloudTip() {
        cameraCloudOverWarning.setVisibility(View.GONE);
    }

    private void pointClick(CollectionPointBean cloudPlatformPointsBean) {
        cameraCloudPlatformPresenter.clickPoint(cloudPlatformPointsBean);
    }

    /**
     * Add mode (type 1): empty name, no point id, position 0.
     */
    public void showPointDialog(String title) {
        showPointDialog(1, title, "", "", 0);
    }

    /**
     * Type 1 adds a point with the entered name. Any other type renames the point with pointId at
     * position.
     */
    public void showPointDialog(int type, String title, String content, String pointId, int position) {
        // Does nothing once detached, since the dialog needs the host Activity.
        if (getContext() == null) return;
        CameraDialogUtil.getInstance().getInputDialog((Activity) getContext(), title, content, "", getString(R.string.thing_confirm), getString(R.string.thing_cancel), false, false, new DialogBuilder.InputDialogClick<String>() {

            @Override
            public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK type1, String msg) {
                switch (type1) {
                    case TYPE_CONFIRM:
                        // A name must be 1 to 10 characters. For example, an 11-character name or
                        // an empty one only shows a toast and sends no request.
                        if (msg.length() > 10) {
                            CameraToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_length_limit);
                        } else if (msg.length() == 0) {
                            CameraToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_is_null);
                        } else {
                            // This loading indicator is hidden later by notifyPointList or
                            // showResultToast.
                            ProgressUtil.showLoading(getActivity(), "...");
                            if (type == 1)
                                cameraCloudPlatformPresenter.addPoint(msg);
                            else
                                cameraCloudPlatformPresenter.modifyPoint(msg, pointId, position);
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
    public void notifyPointList(List<CollectionPointBean> pointsList) {
        pointList.clear();
        pointList.addAll(pointsList);
        cameraCloudPlatformPointAdapter.notifyDataSetChanged();
        if (pointList.size() > 0) {
            preinstallEmptyTxt.setVisibility(View.GONE);
            preinstallRl.setVisibility(View.VISIBLE);
        } else {
            preinstallEmptyTxt.setVisibility(View.VISIBLE);
            preinstallRl.setVisibility(View.GONE);
        }
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    @Override
    public void showResultToast(CameraCloudPlatformError error) {
        if (getActivity() == null) return;
        if (error!=null) {
            CameraCloudPlatformError.DataBean dataBean = error.getData();

                // A type 1 result with error 0 reloads the points. The add animation plays only if
                // this fragment started the request, and the flag is then cleared so it does not
                // play again.
                if (error.getType() == 1&&dataBean!=null&&dataBean.getError()==0) {
                    if (getActivity() instanceof CameraPanelActivity&&cameraCloudPlatformPresenter.isLocalRequest()) {
                        ((CameraPanelActivity) getActivity()).addPointAnimation();
                        cameraCloudPlatformPresenter.setLocalRequest(false);
                    }
                    cameraCloudPlatformPresenter.getPoints();
                }
                // For type 2, codes 10001 to 10003 each show their own message when the presenter
                // allows toasts, and codes 0 and 1 reload the points. Any other code does nothing.
                if (error.getType() == 2&&dataBean!=null) {
                    int errorCode = dataBean.getError();
                    if (errorCode == 10003) {
                        if (cameraCloudPlatformPresenter.isShowToast())
                            CameraToastUtil.showToast(getActivity(), R.string.ipc_errmsg_del_memory_point_num_limit);
                    } else if (errorCode == 10002) {
                        if (cameraCloudPlatformPresenter.isShowToast())
                            CameraToastUtil.showToast(getActivity(), R.string.ipc_errmasg_add_memory_point_cruise);
                    } else if (errorCode == 10001) {
                        if (cameraCloudPlatformPresenter.isShowToast())
                            CameraToastUtil.showToast(getActivity(), R.string.ipc_errmsg_add_memory_point_max);
                    } else if (errorCode == 0 || errorCode == 1) {
                        cameraCloudPlatformPresenter.getPoints();
                    }
                }
                // Type 4 always reloads the points.
                if (error.getType()==4) {
                    cameraCloudPlatformPresenter.getPoints();
                }
            } else {
            // A null result means failure and shows the generic fail message, if toasts are
            // allowed.
            if (cameraCloudPlatformPresenter.isShowToast())
                CameraToastUtil.showToast(getActivity(), R.string.fail);
        }
        // The loading indicator is closed on every path except the early return when detached.
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    @Override
    public void updateCruiseState(String cruiseState) {
        // Only stored here; rxOnClick reads it.
        this.cruiseState = cruiseState;
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Starts the presenter's intent through ActivityUtils with request code 0.
        ActivityUtils.startActivityForResult(getActivity(), intent, 0, 0, false);
    }

    @Override
    public void updateCloudMotionLayout(int layoutType) {
        switch (layoutType) {
            case 1:
                cameraCloudStorageContent.setVisibility(View.VISIBLE);
                break;
            case 0:
                isNetworkError = false;
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_data);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_no_data);
                break;
            case 10002:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_data);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_no_data);
                isNetworkError = false;
                break;
            case 10001:
            case 10005:
                cameraCloudStorageEmpty.setVisibility(View.VISIBLE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                break;
            case 10003:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.VISIBLE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                break;
            case 10004:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.VISIBLE);
                cameraCloudOverWarning.setVisibility(View.VISIBLE);
                // The warning shows with the clip list, and the presenter is asked to dismiss it
                // later through disMissCloudTip.
                cameraCloudPlatformPresenter.dismissDelayedExpiredCloudTip();
                break;
            // The only layout that sets isNetworkError. The prompt button changes to retry, and a
            // tap then re-queries the cloud service instead of opening storage.
            case 10006://展示没有联网的状态
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_failed_btn);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_failed_tips);
                isNetworkError = true;
                break;
            case 10007:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_data);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_no_data);
                isNetworkError = false;
                break;
            default:
                isNetworkError = false;
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                break;
        }
        // Every layout, including unknown codes, ends any pull-to-refresh in progress.
        cameraCloudMotion.stopRefresh();
    }

    @Override
    public void updateMotionRecycleView(String date, List<TimeRangeBean> timeRangeBeanList) {
            // The adapter takes the date and the clip ranges, then the list is redrawn.
            mCameraMessageAdapter.updateData(date, timeRangeBeanList);
        if (cameraCloudMotion!= null && cameraCloudMotion.getAdapter() != null) {
            cameraCloudMotion.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setMovingTrack(boolean isOpen) {
        // Setting the switch without an event stops this update from being sent back through
        // switchMovingTrack.
        movingTrackSB.setCheckedNoEvent(isOpen);
    }

    @Override
    public void setCameraCruise(boolean isOpen) {
        // Updates the switch silently. When cruise turns on, it applies the same two-point rule as
        // the mode picker: memory cruise with fewer than two points is switched to full cruise.
        cruiseSB.setCheckedNoEvent(isOpen);
        if (isOpen) {
            if (currentCruiseMode == MemoryCruiseMode.MEMORY_CURISE && pointList.size() < 2) {
                if (getActivity() != null)
                    CameraToastUtil.showToast(getActivity(), R.string.ipc_errmsg_cruise_memorypint_limit);
                cameraCloudPlatformPresenter.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
            }
            // The mode and time rows animate in or out with a duration argument of 100.
            AnimatorUtil.showAndHiddenAnimation(cruiseLl, AnimatorUtil.AnimationState.STATE_SHOW, 100);
        } else {
            AnimatorUtil.showAndHiddenAnimation(cruiseLl, AnimatorUtil.AnimationState.STATE_HIDDEN, 100);
        }
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode cruiseMode) {
        // Stores the mode for the two-point checks. Any mode other than FULL_CURISE is labelled as
        // memory cruise.
        this.currentCruiseMode = cruiseMode;
        if (cruiseMode == MemoryCruiseMode.FULL_CURISE) {
            cruiseModelSetTxt.setText(R.string.ipc_cruise_mode_full);
        } else {
            cruiseModelSetTxt.setText(R.string.ipc_cruse_mode_memory);
        }
    }

    @Override
    public void setCruiseCustomTime(MemoryTimeCruiseMode schedule, String customTimeJson) {
        if (schedule == MemoryTimeCruiseMode.ALL_DAY) {
            cruiseTimeSetTxt.setText(R.string.ipc_cruise_time_mode_allday);
        } else {
            try {
                CameraCruiseTimeBean cameraCruiseTimeBean = JSON.parseObject(customTimeJson, CameraCruiseTimeBean.class);
                // If parsing gives null, the label is left unchanged.
                if (cameraCruiseTimeBean == null) return;
                String timeStart = cameraCruiseTimeBean.getTimeStart();
                String timeEnd = cameraCruiseTimeBean.getTimeEnd();

                try {
                    int startTimeHour = Integer.parseInt(timeStart.substring(0, timeStart.indexOf(":")));
                    int startTimeMin = Integer.parseInt(timeStart.substring(timeStart.indexOf(":") + 1));
                    int endTimeHour = Integer.parseInt(timeEnd.substring(0, timeEnd.indexOf(":")));
                    int endTimeMin = Integer.parseInt(timeEnd.substring(timeEnd.indexOf(":") + 1));

                    // In 12-hour mode both ends are rendered through CameraTimeUtil's AM/PM
                    // formatter. In 24-hour mode, or when detached, the raw strings are used.
                    if (getActivity() != null && !CameraTimeUtil.is24hoursModel()) {
                        String time1 = CameraTimeUtil.timeTranslateAMPM(startTimeHour, startTimeMin, getActivity());
                        String time2 = CameraTimeUtil.timeTranslateAMPM(endTimeHour, endTimeMin, getActivity());

                        // An end at or before the start wraps past midnight and gets the next-day
                        // suffix. For example, 22:00-06:00 (22 > 6) and 08:00-08:00 (equal) both
                        // get it, while 08:30-17:00 does not.
                        if (startTimeHour > endTimeHour || (startTimeHour == endTimeHour && startTimeMin >= endTimeMin)) {
                            cruiseTimeSetTxt.setText(time1 + "-" + time2 + getString(R.string.scene_next_day));
                        } else {
                            cruiseTimeSetTxt.setText(time1 + "-" + time2);
                        }
                    } else {
                        if (startTimeHour > endTimeHour || (startTimeHour == endTimeHour && startTimeMin >= endTimeMin)) {
                            cruiseTimeSetTxt.setText(timeStart + "-" + timeEnd + getString(R.string.scene_next_day));
                        } else {
                            cruiseTimeSetTxt.setText(timeStart + "-" + timeEnd);
                        }
                    }
                } catch (NumberFormatException exception) {
                    //ignore
                }
            } catch (JSONException e) {
                L.e("JSONException--", "Json parse error" + e);
            }
        }
    }

    @Override
    public void setFailed() {
        // Uses the application context so the toast can show even when this fragment is detached.
        CameraToastUtil.showToast(AppUtils.getContext(), R.string.fail);
    }

    @Override
    public void btnClickable(boolean clickAble) {

        if (!clickAble&&!cameraCloudPlatformPresenter.isPTZ())
            changeSelectTab(0);
        cloudPlatformPoint.setEnabled(clickAble);
        cloudPlatformCollection.setEnabled(clickAble);
        cloudPlatformCruise.setEnabled(clickAble);
    }

    @Override
    public void btnPurchaseClickable(boolean clickAble) {
        // Controls the purchase button on the purchase prompt.
        purchaseBtn.setEnabled(clickAble);
    }

    @Override
    public void rxOnClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_purchase) {
            cameraCloudPlatformPresenter.gotoHybridCloudActivity();
        } else if (id == R.id.btn_view_storage) {
            //要判断一下重连这里，如果是重连的，文字需要为重连
            if (isNetworkError) {
                // After a 10006 layout this retries the cloud query. Otherwise it opens cloud
                // storage with -1 as the start time, which the clip-item path fills with a clip's
                // start time.
                cameraCloudPlatformPresenter.getCloudServiced();
            } else {
                UrlRouterUtils.gotoCameraCloudStorageActivity(getActivity(), deviceId, -1, false);
            }
        } else if (id == R.id.preinstall_edit) {
            // If the device reports cruise state and a memory or full cruise is running, editing
            // is refused with a toast.
            if (cameraCloudPlatformPresenter.isSupportCruiseState() && (MemoryCruiseModeStatus.STATUS_MEMORY_CURISE.getDpValue().equals(cruiseState) || MemoryCruiseModeStatus.STATUS_FULL_CURISE.getDpValue().equals(cruiseState))) {
                CameraToastUtil.showToast(getActivity(), R.string.ipc_errmsg_del_memory_point_cruise);
            } else {
                // The dialog is stored so onPause can dismiss it.
                collectionEditFragment = CameraCloudPlatformCollectionEditFragment.getInstance(deviceId);
                if (LargeScreenUtil.showAsPad(getContext()) && getScreenWidth() != 0) {
                    collectionEditFragment.setWidth(getScreenWidth());
                }
                collectionEditFragment.show(getChildFragmentManager(), "collectionEditDialogFragment");
                // Edits made in the dialog reload the point list through the presenter.
                collectionEditFragment.setCollectionModify(new ICollectionModify() {
                    @Override
                    public void notifyList() {
                        cameraCloudPlatformPresenter.getPoints();
                    }
                });
            }
        } else if (id == R.id.cloud_platform_add) {
            // Adding needs an attached host and an online device. Otherwise the tap is ignored
            // silently.
            if (getActivity() == null || !cameraCloudPlatformPresenter.isOnline()) {
                return;
            }
            // Adding is refused while a memory or full cruise is running, when the device reports
            // cruise state.
            if (cameraCloudPlatformPresenter.isSupportCruiseState() && (MemoryCruiseModeStatus.STATUS_MEMORY_CURISE.getDpValue().equals(cruiseState) || MemoryCruiseModeStatus.STATUS_FULL_CURISE.getDpValue().equals(cruiseState))) {
                CameraToastUtil.showToast(getActivity(), R.string.ipc_errmasg_add_memory_point_cruise);
            } else if (pointList.size() > 5) {
                CameraToastUtil.showToast(getActivity(), R.string.ipc_errmsg_add_memory_point_max);
            } else {

                // Opens the name dialog in add mode. Confirming calls addPoint, and the result
                // comes back through showResultToast.
                showPointDialog(getString(R.string.ipc_memory_point_name_add));
            }
        }
    }
    /**
     * Closes the collection edit dialog opened by rxOnClick when the fragment pauses, then pauses
     * the presenter if it exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (collectionEditFragment!=null&&collectionEditFragment.getShowsDialog()) {
            collectionEditFragment.dismiss();
        }
        if (cameraCloudPlatformPresenter!=null)
            cameraCloudPlatformPresenter.onPause();
    }
}
