/*
 * Displays an incoming device alarm as a dialog-style screen that plays a sound, lists the alarm
 * details and counts alarms that arrive while it is open. onCreate parses the intent into two
 * index-aligned arrays of row labels and row values, builds the list adapter from them, creates
 * the presenter, registers on the SDK event bus and starts the sound. parseIntentData must run
 * before initViews because the adapter is built from those arrays. Later alarm events reveal a
 * link to the message center, onPause stops the sound, and onDestroy unregisters from the bus and
 * releases the presenter.
 */
package com.calverex.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.PushAlarmGroupBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;
import com.calverex.smart.pushcenter.event.IAlarmsReceiveEvent;
import com.calverex.smart.pushcenter.presenter.PushAlarmPresent;
import com.calverex.smart.pushcenter.view.adapter.AlarmItemAdapter;
import com.calverex.smart.pushcenter.view.adapter.AlarmItemRecyclerView;
import com.calverex.smart.pushcenter.view.adapter.OnBottomCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

public class PushAlarmActivity extends BaseActivity implements View.OnClickListener, IAlarmsReceiveEvent, IPushAlarmView {

    private static final String TAG = "Push-PushAlarmActivity";
    private TextView tvTitle;
    private AlarmItemRecyclerView recyclerItems;
    AlarmItemAdapter adapter;
    private ImageView imgClose;
    private Button btnJump;
    private String deviceName;
    private String eventType;
    private String time;
    private PushAlarmPresent pushAlarmPresent;
    private String deviceId;
    private String title;
    private String gName;
    private String link;
    private TextView tvMoreAlarms;
    /**
     * Number of PushAlarmGroupBean events received since this activity was created, shown in
     * tvMoreAlarms.
     */
    private int moreAlarmsCount = 0;

    private LinearLayout llRecyclerMask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_dialog);
        parseIntentData();
        initViews();
        initPresenter(this, this);
        ThingBaseSdk.getEventBus().register(this);
        playMedia();
    }


    private void playMedia() {
        try {
            // If the sound fails to play, the failure is logged and reported to the exception
            // stats with error code 110008, and the screen still opens.
            MediaUtils.playMedia(ThingBaseSdk.getApplication(), true, PlayMediaEnum.to(13));
        } catch (Exception e) {
            L.e(PushAlarmActivity.TAG, e.getMessage());
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110008.getErrorCode(),e.getMessage(), null);
        }
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only on API 26 exactly is the requested orientation cleared to unspecified and false
        // returned; every other level returns true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return true;
    }

    @Override
    public void initSystemBarColor() {
        // System bar coloring is applied only below API 35; from 35 up this override does nothing.
        if (Build.VERSION.SDK_INT < 35){
            CommonUtil.initSystemBarColor(this,0,true,true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so parseIntentData reads the new extras rather than the ones
        // this activity was created with.
        setIntent(intent);
        parseIntentData();
        // The adapter receives the arrays when it is constructed, so a fresh adapter built from
        // the reparsed arrays replaces the old one instead of the old one being updated.
        if (adapter != null) {
            adapter = new AlarmItemAdapter(alarmItemTitle, itemContent);
            recyclerItems.setAdapter(adapter);
        }
        tvTitle.setText(title);
    }

    @Override
    protected String getPageName() {
        return "PushAlarmActivity";
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        deviceName = intent.getStringExtra("deviceName");
        eventType = intent.getStringExtra("eventType");
        gName = intent.getStringExtra("gName");
        link = intent.getStringExtra("link");
        time = intent.getStringExtra("time");
        deviceId = intent.getStringExtra("devId");
        // Both arrays keep the same length and order, so label i describes value i. Without home
        // management there are 3 rows (device, event type, time); with it a family row holding
        // gName is inserted third, giving 4.
        if(!FamilyConfigUtil.isSupportHomeManager()){
            itemContent = new String[]{deviceName, eventType, time};
            alarmItemTitle = new String[]{MicroContext.getApplication().getString(R.string.push_alarm_device),MicroContext.getApplication().getString(R.string.push_alarm_event_type), MicroContext.getApplication().getString(R.string.push_alarm_time)};
        }else {
            itemContent = new String[]{deviceName, eventType, gName, time};
            alarmItemTitle = new String[]{MicroContext.getApplication().getString(R.string.push_alarm_device),MicroContext.getApplication().getString(R.string.push_alarm_event_type), MicroContext.getApplication().getString(R.string.push_alarm_family), MicroContext.getApplication().getString(R.string.push_alarm_time)};
        }
    }

    private void initPresenter(Context context, IPushAlarmView iPushAlermView) {
        pushAlarmPresent = new PushAlarmPresent(context, iPushAlermView);
    }

    private void initViews() {
        btnJump = findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(this);
        imgClose = findViewById(R.id.close);
        imgClose.setOnClickListener(this);
        llRecyclerMask = findViewById(R.id.ll_alarm_recycler_mask);
        ThingTheme thingTheme = ThingTheme.INSTANCE;
        // The bottom fade mask is shown only when theme color B6 is not dark; with a dark B6 it
        // stays hidden.
        if(thingTheme.isDarkColor(thingTheme.getB6())){
            llRecyclerMask.setVisibility(View.GONE);
        }else{
            llRecyclerMask.setVisibility(View.VISIBLE);
        }
        recyclerItems = findViewById(R.id.id_recycler);
        recyclerItems.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmItemAdapter(alarmItemTitle, itemContent);
        recyclerItems.setAdapter(adapter);
        recyclerItems.setonScrollCallback(onScrollChangeListener);
        tvMoreAlarms = findViewById(R.id.tv_more_alarms);
        // Stays hidden until the first alarm event arrives in onEventMainThread.
        tvMoreAlarms.setVisibility(View.GONE);
        tvMoreAlarms.setOnClickListener(this);
        Drawable rightDrawable = ContextCompat.getDrawable(this, R.drawable.push_alarm_more);
        if (rightDrawable != null) {
            // setCompoundDrawables draws the drawable at its own bounds, so they are set here to 6
            // by 10 dp converted to pixels; without bounds the arrow would have no size.
            rightDrawable.setBounds(0, 0, DensityUtil.dip2px(this, 6), DensityUtil.dip2px(this, 10));
            tvMoreAlarms.setCompoundDrawables(null, null, rightDrawable, null);
        }
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ImageView iconRing=findViewById(R.id.push_alarm_icon);
        Drawable drawableRight=getResources().getDrawable(R.drawable.push_alarm_icon);
        // The ring icon is tinted with the N1 color of the theme's M2 palette.
        drawableRight= DrawableUtils.tintDrawable(drawableRight,ThingTheme.INSTANCE.M2().getN1());
        iconRing.setImageDrawable(drawableRight);
    }


    @Override
    public void onClick(View v) {
        long viewId = v.getId();
        if (viewId == R.id.btn_jump) {
            // The presenter receives deviceId and link; this activity exposes the loading,
            // error-dialog and finish callbacks to it through IPushAlarmView.
            pushAlarmPresent.getFamilyByDevice(deviceId, link);
        } else if (viewId == R.id.close) {
            finish();
        } else if (viewId == R.id.tv_more_alarms) {
            //跳转到消息中心
            Intent intentMessageCenter = new Intent("com.calverex.smart.action.router");
            // The router intent is limited to this app's package. FLAG_ACTIVITY_NEW_TASK is needed
            // because the intent is started from the application context rather than from an
            // activity.
            intentMessageCenter.setPackage(MicroContext.getApplication().getPackageName());
            intentMessageCenter.putExtra("url", UrlRouter.getScheme() +"://messageCenter");
            intentMessageCenter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MicroContext.getApplication().startActivity(intentMessageCenter);
        }
    }

    /**
     * These initializers run at construction, before any intent is read, so the four values here
     * are null. parseIntentData replaces both arrays before initViews uses them.
     */
    String[] itemContent = {deviceName, eventType, gName, time};
    private String[] alarmItemTitle = {MicroContext.getApplication().getString(R.string.push_alarm_device),MicroContext.getApplication().getString(R.string.push_alarm_event_type), MicroContext.getApplication().getString(R.string.push_alarm_family), MicroContext.getApplication().getString(R.string.push_alarm_time)};

    OnBottomCallback onScrollChangeListener = new OnBottomCallback() {
        @Override
        public void onBottom() {
            // Reaching the bottom of the list hides the mask. Leaving the bottom restores it only
            // under the same B6 theme rule used in initViews.
            if(llRecyclerMask.getVisibility() == View.VISIBLE){
                llRecyclerMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onOntBotton() {
            if(llRecyclerMask.getVisibility() == View.GONE){
                ThingTheme thingTheme = ThingTheme.INSTANCE;
                if(thingTheme.isDarkColor(thingTheme.getB6())){
                    llRecyclerMask.setVisibility(View.GONE);
                }else{
                    llRecyclerMask.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * 接收到推送
     */
    @Override
    public void onEventMainThread(PushAlarmGroupBean pushAlarmBean) {
        L.i(PushAlarmActivity.TAG, "onEventMainThread");
        // Each event raises the count and formats it into the push_alarm_more string, so after two
        // further alarms the text carries 2.
        moreAlarmsCount++;
        String data = getResources().getString(R.string.push_alarm_more);
        data = String.format(data, moreAlarmsCount);
        tvMoreAlarms.setVisibility(View.VISIBLE);
        tvMoreAlarms.setText(data + " ");
    }

    @Override
    public void showLoadingDialog() {
        ProgressUtils.showLoadViewInPage(this);
    }

    @Override
    public void dismissLoaddingDialog() {
        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, null, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in onCreate, so the bus stops delivering alarms
        // to a destroyed activity.
        ThingBaseSdk.getEventBus().unregister(this);
        if (pushAlarmPresent != null) pushAlarmPresent.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The alarm sound started in onCreate stops whenever the screen leaves the foreground, and
        // nothing in this class restarts it on resume.
        MediaUtils.stopMedia(this);
    }
}
