/*
 * Runs the multi-camera panel, a paged grid of cameras whose controls act on whichever camera
 * currently has focus. initData checks the device and reads channel support from the intent. It
 * then builds a set of assist helpers that share the presenter, and starts with every control
 * disabled. When CameraCacheManager reports a new focused view, the focus listener moves the
 * status and operate listeners onto it. Status and operate callbacks then enable controls and
 * reflect recording, snapshot and mute results. Toolbar and tab events go through dealClick and
 * dealTouch. The resume and pause paths switch the screen-on flag, sensors and an MQTT
 * retained-message filter, which is used only for lists of more than 100 devices.
 */
package com.calverex.smart.ipc.camera.multi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.callback.RecordDialogConfirmCallback;
import com.calverex.smart.camera.base.utils.CameraMultiLifeCycleUtils;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiFullToolBarAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiGuideAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiPTZAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiPageAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiRoomsAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiRoutesAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiSensorAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiTabAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiToolBarAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiToolsAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiVisibleAssist;
import com.calverex.smart.ipc.camera.multi.camera.CameraCacheManager;
import com.calverex.smart.ipc.camera.multi.camera.CameraStatus;
import com.calverex.smart.ipc.camera.multi.camera.OnOperateCallBack;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.contract.IMultiView;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.multi.presenter.MultiPanelPresenter;
import com.calverex.smart.ipc.camera.multi.utils.CameraMultiChannelUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Generic base activity typed to IMultiPresenter; this class also acts as the IMultiView the
 * presenter reports data to.
 */
public class CameraMultiActivity extends BaseMultiCameraActivity<IMultiPresenter> implements IMultiView {
    /**
     * Also returned by getPageName, so it is both the log tag and the page name.
     */
    private static final String TAG = "CameraMultiActivity";

    /**
     * Log tag used for orientation and configuration logs.
     */
    public static final String PARENT_TAG = "MultiCamera";
    /**
     * 设备数大于该值且页面在前台时开启MQTT消息拦截
     */
    public static final int MESSAGE_INTERCEPT_SIZE_LIMIT = 100;

    /**
     * Holds the selected channel count; getChannel falls back to 4 while this is null.
     */
    protected MultiRoutesAssist mRoutesAssist;

    private MultiToolsAssist mMultiToolsAssist;
    private MultiGuideAssist mGuideAssist;
    private MultiToolBarAssist mToolBarAssist;
    private MultiFullToolBarAssist mFullToolBarAssist;
    private MultiTabAssist mTabAssist;
    private MultiPageAssist mPageAssist;
    private MultiRoomsAssist mMultiRoomsAssist;
    protected MultiSensorAssist mMultiSensorAssist;
    private MultiVisibleAssist mMultiVisibleAssist;
    private MultiPTZAssist mPTZAssist;

    /**
     * Built in initData from intent extras and handed to the routes assist, so it must be set
     * before initAssist runs.
     */
    private List<String> supportMultiList;
    /**
     * Also guards pauseActivity, so onPause and onClear together run it at most once per resume.
     */
    private boolean isInResume;//true代表正在前台 false代表不在前来台
    /**
     * Set only by the talk start and stop paths. While true, both orientation switch methods do
     * nothing.
     */
    private boolean isInOperate;
    /**
     * The view whose status and operate listeners are attached; they are taken off again when
     * focus moves to another view.
     */
    private MultiCameraView focusCameraView;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_activity_mutil_panel;
    }

    @Override
    public IBasePresenter initPresenter() {
        return new MultiPanelPresenter();
    }

    @Override
    protected void setContentViewBefore(Bundle savedInstanceState) {
        // Forces theme id 1 for this panel before the base class's pre-content setup runs.
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.setContentViewBefore(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedBundleInstance) {
        initToolbar();
    }

    @Override
    protected boolean checkDevice() {
        // A missing extra reads as 0, which counts as not passed and falls back to the base device
        // check; any non-zero home id skips that check.
        long homeId = getIntent().getLongExtra("homeId", 0L);
        if (0L == homeId) {
            //未传入homeId时校验设备对象
            return super.checkDevice();
        }
        return true;
    }

    @Override
    public void switchToLandscape() {
        // mGuideAssist is created in initAssist, so before that, or when initData returned early,
        // no rotation is requested.
        if (!isInOperate && mGuideAssist != null && !mGuideAssist.isShowGuide()) {
            //非操作中且未显示引导时才能横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.mMultiToolsAssist != null) {
            // The base back handling runs only from onConfirm, so the activity closes only once
            // the recording check confirms.
            mMultiToolsAssist.checkRecordingAction(new RecordDialogConfirmCallback() {
                @Override
                public void onConfirm() {
                    CameraMultiActivity.super.onBackPressed();
                }
            });
        }
    }

    /**
     * 切换到竖屏，操作中或显示引导时不切换
     */
    @Override
    public void switchToPortrait() {
        if (!isInOperate && mGuideAssist != null && !mGuideAssist.isShowGuide()) {
            // Uses the same guard as switchToLandscape, so talking or a visible guide keeps the
            // current orientation.
            super.switchToPortrait();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any floating camera window is closed each time this panel starts; if the service lookup
        // finds nothing, this is skipped.
        AbsCameraFloatWindowService mFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (mFloatWindowService != null) {
            mFloatWindowService.closeFloatWindow();
        }
    }

    @Override
    protected void initData() {
        // 校验设备对象
        if (!checkDevice()) {
            // Returning here leaves every assist null, which is why most later calls check the
            // assists for null first.
            return;
        }

        // 缓存相关数据初始化
        CameraCacheManager.getInstance().init();

        // check是否支持多路
        Intent intent = getIntent();
        boolean isSupportMulti = intent.getBooleanExtra("multi_support", false);
        String multiValue = intent.getStringExtra("multi_value");
        // Combines the "multi_value" string and the "multi_support" flag into the list of channel
        // layouts offered by the routes assist.
        supportMultiList = CameraMultiChannelUtil.getSupportMulti(multiValue, isSupportMulti);

        // 初始化Presenter
        initPresenter();

        // 初始化所有组件
        initAssist();

        // Controls start disabled; they are enabled when the focused camera reports status 12
        // through the status or focus listener.
        updateWidgetStatus(false);
    }

    /**
     * 录制时的刷新操作
     */
    public void startRecordRefresh() {
        // Called from onRecord type 1. It locks channel switching and the full-screen toolbar and
        // marks the tab as recording. It does not touch isInOperate, so rotation is still allowed
        // while recording.
        if (mRoutesAssist != null) {
            mRoutesAssist.setEnable(false);
        }
        if (mFullToolBarAssist != null) {
            mFullToolBarAssist.setEnabled(false);
            mFullToolBarAssist.recordState(true);
        }
        if (mTabAssist != null) {
            mTabAssist.setRecord(true);
            mTabAssist.setRecordEnabled(false);
        }
        // Makes the pages unclickable while recording.
        setInOperate(true);
    }

    /**
     * 停止录制的刷新操作
     *
     */
    public void stopRecordRefresh() {
        // Mirror of startRecordRefresh; onRecord types 2, 3 and 4 all call it before they show
        // feedback.
        if (mRoutesAssist != null) {
            mRoutesAssist.setEnable(true);
        }
        if (mFullToolBarAssist != null) {
            mFullToolBarAssist.setEnabled(true);
            mFullToolBarAssist.recordState(false);
        }
        if (mTabAssist != null) {
            mTabAssist.setRecord(false);
            mTabAssist.setRecordEnabled(true);
        }
        setInOperate(false);
    }

    private void initAssist() {
        // Toolbar, full-screen toolbar, tab and rooms assists all send events back through
        // dealClick; only the full-screen toolbar and the tab also send touch events to dealTouch.
        mMultiToolsAssist = new MultiToolsAssist(this, mPresenter);
        mGuideAssist = new MultiGuideAssist(this);
        mToolBarAssist = new MultiToolBarAssist(this, mPresenter, new OnMultiOperateListener() {
            @Override
            public void onClick(int action) {
                dealClick(action);
            }
        });
        mFullToolBarAssist = new MultiFullToolBarAssist(this, mPresenter, new OnMultiOperateListener() {

            @Override
            public void onClick(int action) {
                dealClick(action);
            }

            @Override
            public void onTouch(int action, int subAction) {
                dealTouch(action, subAction);
            }
        });
        mPTZAssist = new MultiPTZAssist(this, mPresenter);
        // This listener reads mPageAssist, which is created a few lines later; the null check
        // covers a selection that arrives before that.
        mRoutesAssist = new MultiRoutesAssist(this, mPresenter, supportMultiList, new MultiRoutesAssist.OnSelectChannelListener() {
            @Override
            public void onSelected(int channel) {
                if (mPageAssist != null) {
                    // 切换通道的时候单屏状态重置为默认状态
                    mPageAssist.resetSingleShow();
                    // Lays the current camera list out again with the newly chosen channel count.
                    mPageAssist.updateDataList(mPresenter.getCameraList(), channel, true);
                }
            }
        });
        mTabAssist = new MultiTabAssist(this, mPresenter, new OnMultiOperateListener() {
            @Override
            public void onClick(int action) {
                dealClick(action);
            }

            @Override
            public void onTouch(int action, int subAction) {
                dealTouch(action, subAction);
            }
        });
        mPageAssist = new MultiPageAssist(this, mPresenter);
        mMultiRoomsAssist = new MultiRoomsAssist(this, mPresenter, new OnMultiOperateListener() {
            @Override
            public void onClick(int action) {
                dealClick(action);
            }
        });
        mMultiSensorAssist = new MultiSensorAssist(this, mPresenter);
        // Gets the title, pager, channel selector, tab, full-screen and PTZ views so it can toggle
        // their visibility by device presence and orientation.
        mMultiVisibleAssist = new MultiVisibleAssist(this, mPresenter,
                findViewById(R.id.tb_title_view),
                findViewById(R.id.vp_main),
                findViewById(R.id.camera_multi_select),
                findViewById(R.id.camera_tab_layout),
                findViewById(R.id.iv_full_screen),
                findViewById(R.id.camera_full_screen_ol),
                findViewById(R.id.camera_full_screen_too_bar),
                findViewById(R.id.toolbar_top_view),
                findViewById(R.id.fragment_cloud_platform_control_layout));

        // 初始化数据完成，同步焦点数据
        CameraCacheManager.getInstance().setOnFocusListener(mFocusListener);
    }

    /**
     * 获取当前路数
     *
     * @return 如果mRoutesAssist未初始化返回4
     */
    public int getChannel() {
        // Used as the channel count whenever the pager is refilled in onDataChanged.
        return mRoutesAssist != null ? mRoutesAssist.getChannel() : 4;
    }

    @Override
    public void onDataInit(List<MultiCameraBean> data, MultiCameraBean focusCameraBean) {
        // 初始化所有数据
        CameraCacheManager.getInstance().setFocusCameraBean(focusCameraBean);
        // The focus bean is stored in the cache before onDataChanged lays out the pages.
        onDataChanged(data);
    }

    @Override
    public void onDataChanged(List<MultiCameraBean> data) {
        //当数据集存在则判断开启MQTT拦截与否
        checkMessageIntercept();
        // 刷新viewpager
        if (mPageAssist != null) {
            // Refills the pages with the new data at the current channel count.
            mPageAssist.updateDataList(data, getChannel(), true);
        }

        // 根据是否有设备调整view的展示
        if (mMultiVisibleAssist != null) {
            mMultiVisibleAssist.updateWidgetVisible();
        }

        // 刷新房间界面
        if (mMultiRoomsAssist != null) {
            mMultiRoomsAssist.updateData();
        }
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        // Reached from both onConfigurationChanged and fakeConfigurationChanged, so a real
        // rotation and a simulated one follow the same layout path.
        L.i(PARENT_TAG, "screenViewConfigurationChanged");

        // 云台控制页面显示
        resetPTZView();

        // 刷新可见view
        if (mMultiVisibleAssist != null) {
            mMultiVisibleAssist.updateWidgetVisible();
        }

        // 更新房间相关
        if (mMultiRoomsAssist != null) {
            mMultiRoomsAssist.updateConfiguration();
        }

        //更新通道状态
        if (null != mRoutesAssist) {
            mRoutesAssist.updateConfiguration();
        }

        //竖屏时修改全屏的设置
        if (isPortrait) {
            // Portrait restores the non-full-screen NVR layout; landscape applies the full-screen
            // one.
            portraitNVRScreen();
        } else {
            fullScreen();
        }
    }

    /**
     * 根据当前设备数及前台状态决定注册或注销MQTT retained消息拦截
     */
    private void checkMessageIntercept() {
        // The threshold uses the full device list, but matching in isMatchDevId uses
        // getCameraList. For example, 150 devices while resumed register the filter. After
        // pauseActivity clears isInResume, the next call unregisters it.
        List<MultiCameraBean> currentMultiDev = mPresenter.getAllCameraList();
        IThingDevicePlugin mDeviceService = PluginManager.service(IThingDevicePlugin.class);

        // With no device plugin service, nothing is registered or unregistered.
        if (null != mDeviceService) {
            if (null != currentMultiDev && currentMultiDev.size() > MESSAGE_INTERCEPT_SIZE_LIMIT && isInResume) {

                //注册retained消息拦截
                mDeviceService.getMqttChannelInstance().registerMqttRetainChannelListener(mMqttInterceptListener);
            } else {
                mDeviceService.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mMqttInterceptListener);
            }
        }
    }

    //用于过滤的可用变量
    private final LruCache<String, Object> filterDevCache = new LruCache<>(3);

    /**
     * Returning true from onMessageIntercept intercepts the message; the other callback does
     * nothing.
     */
    private final IThingMqttInterceptListener mMqttInterceptListener = new IThingMqttInterceptListener() {
        /**
         * @param messageBean
         * @return 是否拦截该消息
         */
        @Override
        public boolean onMessageIntercept(MqttMessageBean messageBean) {
            // Evaluation order matters: isMatchProtocol puts ids into and removes them from
            // filterDevCache before isMatchDevId runs. The cache therefore changes even for
            // devices that are not in the current list.
            return messageBean.isFromCloud() && isMatchProtocol(messageBean) && isMatchDevId(messageBean.getDataId());
        }

        @Override
        public void onMessageReceived(MqttMessageBean messageBean) {

        }
    };

    private boolean isMatchProtocol(MqttMessageBean msg) {
        // Only protocols 4 and 56 can match; any other protocol returns false.
        int prot = msg.getProtocol();
        //prot=4 时缓存上报了dp 115的设备；prot=56 时仅拦截已缓存设备的 warnLevel=1 消息
        if (prot == 4) {
            try {
                // Walks data, then data, then dps, and matches only if dps has a non-null "115"
                // entry; any missing level gives false.
                JSONObject data = msg.getData();
                if (data != null) {
                    JSONObject dat = data.getJSONObject("data");
                    if (dat != null) {
                        JSONObject dps = dat.getJSONObject("dps");
                        if (dps != null) {
                            if (dps.getString("115") != null) {
                                // Remembers the device so that its next protocol-56 message is
                                // checked.
                                filterDevCache.put(msg.getDataId(), CameraMultiActivity.class);
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error is printed and falls through to false, so the message passes
                // through.
                e.printStackTrace();
            }
        } else if (prot == 56) {
            // Removal consumes the entry, so each cached protocol-4 message allows one protocol-56
            // check. For example, a following warnLevel of 2 removes the id and returns false.
            if (filterDevCache.remove(msg.getDataId()) != null) {
                try {
                    // { "data": { "warnLevel": ... }}
                    JSONObject data = msg.getData();
                    if (data != null) {
                        JSONObject dat = data.getJSONObject("data");
                        if (dat != null) {
                            // fastjson getIntValue yields 0 when the key is absent, so a message
                            // without warnLevel is not intercepted.
                            int warnLevel = dat.getIntValue("warnLevel");
                            if (warnLevel == 1) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private boolean isMatchDevId(String devId) {
        // 判断当前的列表数据中是否存在该消息中的DEV_ID
        if (mPresenter != null) {
            // Linear scan of the shown camera list for each message; TextUtils.equals also accepts
            // a null id.
            List<MultiCameraBean> data = mPresenter.getCameraList();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    MultiCameraBean multiCameraBean = data.get(i);
                    DeviceBean dev = multiCameraBean.getDeviceBean();
                    if (dev != null && TextUtils.equals(dev.getDevId(), devId)) {
                        L.d(TAG, "match MatchDevId: position: " + i + " " + multiCameraBean);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before checkMessageIntercept so that the check sees the page as in the foreground.
        isInResume = true;
        //开启消息拦截逻辑，如果没有开启的话
        checkMessageIntercept();

        AbsCameraBizService mCameraBizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (mCameraBizService != null) {
            // Native log interception stays on only while the panel is resumed; pauseActivity
            // turns it off.
            mCameraBizService.setInterceptNativeLog(true);
        }
        CameraMultiLifeCycleUtils.getInstance().setInMultiCameraPanel(true);
        // Marks the multi-camera panel as active and updates its stored state.
        CameraMultiLifeCycleUtils.getInstance().updateSpCache();

        // 保持屏幕常亮，见onPause中的清除
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 同步静音状态
        if (mMultiToolsAssist != null) {
            mMultiToolsAssist.setMute();
        }
        if (mPageAssist != null) {
            mPageAssist.resumeActivity();
        }
        //注册传感器监听
        if (mMultiSensorAssist != null) {
            mMultiSensorAssist.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Skipped when onClear has already paused, and the reverse, so the teardown does not run
        // twice.
        super.onPause();
        if (isInResume) {
            //避免与onClear重复执行pause逻辑
            pauseActivity();
        }
    }

    /**
     * 暂停执行的方法，onPause和onClear都会触发
     */
    private void pauseActivity() {
        // Cleared first so that the following checkMessageIntercept unregisters the filter.
        isInResume = false;
        // 关闭mqtt消息拦截
        checkMessageIntercept();

        AbsCameraBizService mCameraBizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (mCameraBizService != null) {
            mCameraBizService.setInterceptNativeLog(false);
        }

        CameraMultiLifeCycleUtils.getInstance().setInMultiCameraPanel(false);

        // 取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Talking, local recording and the mute state are all ended or synced on the way to the
        // background.
        if (mMultiToolsAssist != null) {
            //进后台停止当前单个对讲
            mMultiToolsAssist.stopSingleSpeaking();
            //暂停本地录制
            mMultiToolsAssist.stopRecordLocalMp4();
            //设置mute状态
            mMultiToolsAssist.setMute();
        }
        if (mPageAssist != null) {
            mPageAssist.pauseActivity();
        }

        //注销传感器监听
        if (mMultiSensorAssist != null) {
            mMultiSensorAssist.onPause();
        }
    }

    @Override
    protected void onClear() {
        // Pauses first if still resumed, then tears down the routes assist and the presenter, and
        // finally destroys all cached camera resources.
        super.onClear();
        if (isInResume) {
            pauseActivity();
        }
        if (mRoutesAssist != null) {
            mRoutesAssist.destroy();
        }

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        // 页面退出时销毁缓存资源
        CameraCacheManager.getInstance().destroyAll();
    }

    /**
     * Action codes: 1 portrait, 2 record, 3 snapshot, 4 talk, 5 mute, 6 landscape, 7 settings
     * screen, 8 help center, 9 room picker; other codes are ignored.
     */
    private void dealClick(int action) {
        switch (action) {
            case 1:
                //请求竖屏
                mMultiSensorAssist.setRequestPortrait(true);
                switchToPortrait();
                break;
            case 2:
                mMultiToolsAssist.recordMp4Click(this);
                break;
            case 3:
                mMultiToolsAssist.snapshotClick(this);
                break;
            case 4:
                startSingeSpeaking();
                // The UI is locked before talking starts; if the tools assist reports failure,
                // stopSingleSpeaking unlocks it again.
                boolean isTalkSuc = mMultiToolsAssist.startSingeSpeaking(this);
                if (!isTalkSuc) stopSingleSpeaking();
                break;
            case 5:
                mMultiToolsAssist.setMuteClick();
                break;
            case 6:
                //请求横屏
                mMultiSensorAssist.setRequestLandscape(true);
                switchToLandscape();
                break;
            case 7:
                // Opens the multi-camera settings screen with no extras.
                Intent intent = new Intent(CameraMultiActivity.this, CameraMultiSetActivity.class);
                startActivity(intent);
                break;
            case 8:
                if (mMultiToolsAssist != null) {
                    mMultiToolsAssist.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Routes to the "helpCenter" target only after the recording check
                            // confirms.
                            UrlBuilder urlBuilder = new UrlBuilder(mContext, "helpCenter");
                            UrlRouter.execute(urlBuilder);
                        }
                    });
                }
                break;
            case 9:
                if (mMultiToolsAssist != null) {
                    mMultiToolsAssist.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            //如果正在录制，不可以切换房间
                            mMultiRoomsAssist.showRoomPopupWindow();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set on talk press and cleared on release, so a release without a matching press is ignored.
     */
    private boolean isSpeakLongClick;

    /**
     * Locks channels, the full-screen toolbar and both talk buttons, and sets isInOperate so
     * rotation is blocked until stopSingleSpeaking.
     */
    private void startSingeSpeaking() {
        mRoutesAssist.setEnable(false);
        mFullToolBarAssist.setEnabled(false);
        mFullToolBarAssist.speakEnable(false);
        mTabAssist.setSpeakEnabled(false);
        isInOperate = true;
        setInOperate(true);
    }

    private void stopSingleSpeaking() {
        mRoutesAssist.setEnable(true);
        mFullToolBarAssist.setEnabled(true);
        mFullToolBarAssist.speakEnable(true);
        mTabAssist.setSpeakEnabled(true);
        isInOperate = false;
        setInOperate(false);
    }

    /**
     * While a camera records or talks, the tiles take no taps and the pages do not scroll.
     */
    private void setInOperate(boolean inOperate) {
        if (mPageAssist != null) {
            mPageAssist.setClickable(!inOperate);
        }
    }

    /**
     * Only action 4 is handled: subAction 1 is the press and subAction 2 is the release; other
     * actions fall through.
     */
    private void dealTouch(int action, int subAction) {
        switch (action) {
            // 对讲长按：1 按下，2 抬起
            case 4:
                if (subAction == 1) {
                    isSpeakLongClick = true;
                    L.d(TAG, "dealTouch: OnMultiOperateListener.START_ACTION");
                    mMultiToolsAssist.prepareTalking();
                } else if (subAction == 2) {
                    // The UI is unlocked before the tools assist stops talking, and only if a
                    // press was recorded.
                    if (isSpeakLongClick) {
                        L.d(TAG, "dealTouch: OnMultiOperateListener.END_ACTION");
                        isSpeakLongClick = false;
                        stopSingleSpeaking();
                        mMultiToolsAssist.stopSingleSpeaking();
                    }
                }
                break;
        }
    }

    /**
     * 根据相机状态刷新控件是否可用
     *
     * @param state
     */
    private void updateWidgetStatus(int state) {
        // Status 12 enables the controls; any other status disables them.
        updateWidgetStatus(state == 12);

    }

    private void updateWidgetStatus(boolean isEnable) {
        // Turns the tab buttons, the full-screen toolbar, its play state and the PTZ controls on
        // or off together.
        mTabAssist.setButtonEnabled(isEnable);
        mFullToolBarAssist.setEnabled(isEnable);
        mFullToolBarAssist.playState(isEnable);
        mPTZAssist.setEnable(isEnable);
    }

    /**
     * Attached only to the focused camera view, so status changes from other tiles do not change
     * the controls.
     */
    private final CameraStatus.OnCameraStatusListener mStatusListener = new CameraStatus.OnCameraStatusListener() {
        @Override
        public void onChanged(int status) {
            updateWidgetStatus(status == 12);
            //变化后更新云台
            resetPTZView();
        }
    };

    private final CameraCacheManager.OnFocusListener mFocusListener = new CameraCacheManager.OnFocusListener() {
        @Override
        public void onFocusChanged(MultiCameraView cameraView) {
            // Refocusing the same view is ignored, so listeners are not added twice.
            if(focusCameraView == cameraView){
                return;
            }
            //清除掉之前焦点相关的监听
            if(focusCameraView != null){
                // Detaches the previous view so that its status and operate events stop reaching
                // the shared controls.
                focusCameraView.setStatusListener(null);
                focusCameraView.removeOperateListener(mOperateCallBack);
            }
            focusCameraView = cameraView;

            L.d(TAG, "onFocusChanged: name: " + cameraView.getCameraBean().getDeviceBean().getName());
            L.d(TAG, "onFocusChanged: cameraView: " + cameraView);
            // The PTZ assist receives the view before resetPTZView, which then checks it. At the
            // end, mute is replayed through onMuteView with success true, which repaints both mute
            // icons without a toast.
            mPTZAssist.setCurCameraView(cameraView);
            // 判断是否显示云台操作
            resetPTZView();
            // 根据当前的刷新当前的相机对象
            mMultiToolsAssist.setMultiCameraView(cameraView);
            // 切换焦点后刷新标题
            mToolBarAssist.updateTitleName(cameraView);
            // 设置状态监听
            cameraView.setStatusListener(mStatusListener);
            //设置当前相机的操作监听
            cameraView.addOperateListener(mOperateCallBack);

            // 刷新操作界面
            resetOperationView();

            // 根据焦点相机的状态刷新是否可操作
            updateWidgetStatus(cameraView.getStatus() == 12);

            // 获取静音状态
            mOperateCallBack.onMuteView(cameraView.getMute(), true);
        }
    };

    /**
     * 操作监听回调
     */
    private final OnOperateCallBack.OnOperateListener mOperateCallBack = new OnOperateCallBack.OnOperateListener() {

        /**
         * 静音操作结果的回调
         *
         * @param data      返回数据
         * @param isSuccess 是否成功操作
         */
        @Override
        public void onMuteView(int data, boolean isSuccess) {
            // On success both toolbars show the returned mute value. On failure only the
            // full-screen toolbar is refreshed with the no-argument call, and a failure toast is
            // shown.
            if (isSuccess) {
                if (mFullToolBarAssist != null) {
                    mFullToolBarAssist.muteView(data);
                }
                if (mTabAssist != null) {
                    mTabAssist.muteView(data);
                }
            } else {
                if (mFullToolBarAssist != null) {
                    mFullToolBarAssist.muteView();
                }
                CameraToastUtil.shortToast(mContext, R.string.fail);
            }
        }

        @Override
        public void onSnapshot(String data, boolean isSuccess) {
            // A failed snapshot shows the failure toast. It also appears when there is no
            // tools assist to show the saved result.
            if (isSuccess) {
                // The snapshot preview needs the tools assist.
                if (mMultiToolsAssist != null) {
                    mMultiToolsAssist.showSnapShotView(data, getString(R.string.ipc_screenshot_saved_tips_android));
                } else {
                    CameraToastUtil.shortToast(mContext, R.string.fail);
                }
            } else {
                CameraToastUtil.shortToast(mContext, R.string.fail);
            }
        }

        // 录制状态回调：1 开始，2 失败，3 保存成功，4 录制出错
        @Override
        public void onRecord(String data, int type) {
            // Every result other than the start unlocks the recording UI before showing its toast
            // or preview.
            switch (type) {
                case 1:
                    startRecordRefresh();
                    break;
                case 2:
                    stopRecordRefresh();
                    CameraToastUtil.shortToast(mContext, R.string.fail);
                    break;
                case 3:
                    stopRecordRefresh();
                    if (mMultiToolsAssist != null) {
                        // The saved video reuses the snapshot preview, with the video-saved text.
                        mMultiToolsAssist.showSnapShotView(data, getResources().getString(R.string.ipc_video_saved_tips_android));
                    }
                    break;
                case 4:
                    stopRecordRefresh();
                    CameraToastUtil.shortToast(mContext, R.string.ipc_errmsg_record_failed);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Defaults to portrait. onConfigurationChanged and fakeConfigurationChanged update it before
     * they refresh the layout.
     */
    private boolean isPortrait = true;

    private void portraitNVRScreen() {
        // 去除全屏Flag
        if (operateWindowFullScreenFlag()) {
            // The window flag is changed only when the base class allows it, and fullScreen
            // follows the same rule.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 重置设置显示状态
        if (mPageAssist != null) {
            mPageAssist.requestNVRLayout(true);
        }
        // 调整截图布局底部边距
        PhotoLayout photoLayout = findViewById(R.id.camera_nvr_flv_snapshot);
        ViewGroup.LayoutParams layoutParams = photoLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = DensityUtil.dip2px(74);
            photoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stops the first content child from keeping space for system bars, then adds the full-screen
     * flag and switches the pager to its landscape NVR layout.
     */
    private void fullScreen() {
        // 内容布局不预留系统栏区域
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        if (operateWindowFullScreenFlag()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 重置设置显示状态
        if (mPageAssist != null) {
            mPageAssist.requestNVRLayout(false);
        }
        // 调整截图布局底部边距
        PhotoLayout photoLayout = findViewById(R.id.camera_nvr_flv_snapshot);
        ViewGroup.LayoutParams layoutParams = photoLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = 0;
            photoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重置相机的操作状态
     */
    public void resetOperationView() {
        // 重置云台的布局
        resetPTZView();

        if (mTabAssist != null) {
            // 重置底部tab工具
            mTabAssist.reset();
        }

        if (mFullToolBarAssist != null) {
            // 全屏状态下的工具按钮
            mFullToolBarAssist.reset();
        }
    }

    /**
     * 重置云台显示状态
     */
    public void resetPTZView() {
        // PTZ visibility depends on whether a single camera fills the page, so both assists must
        // exist; otherwise nothing changes.
        if (mPTZAssist != null) {
            // 根据是否单屏显示决定云台展示
            if (mPageAssist != null) {
                mPTZAssist.checkShowPTS(mPageAssist.isSingleScreenShow());
            }
        }
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    @Override
    public void fakeConfigurationChanged(boolean requestLandscape) {
        // Updates the layout for a requested orientation without a real configuration change. For
        // example, true sets isPortrait to false and takes the full-screen path.
        isPortrait = !requestLandscape;
        screenViewConfigurationChanged(isPortrait);
    }

    /**
     * 屏幕横竖屏切换，会走这个方法
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than ORIENTATION_PORTRAIT, including undefined, is treated as
        // landscape.
        super.onConfigurationChanged(newConfig);
        L.i(PARENT_TAG, "onConfigurationChanged");
        // 横竖屏切换
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        screenViewConfigurationChanged(isPortrait);
    }

}
