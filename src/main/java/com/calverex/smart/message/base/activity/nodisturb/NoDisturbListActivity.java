/*
 * An activity shows the user's do-not-disturb alarm rules under a master switch. A
 * NodisturbListPresenter does the data work and reports back through the INoDisturbView methods
 * changeNoDisturbStatus and refreshNoDisturbList. A tap on a rule opens it for editing, a long
 * press asks before removing it, and the add row opens NoDisturbSettingActivity for a result. When
 * launched with the Flutter extra, back and up send the switch state and rule count on a
 * ThingLiveBus channel and close the screen. Otherwise both navigate to NodisturbSwitchActivity
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.nodisturb.NodisturbAlarmListAdapter;
import com.calverex.smart.message.base.event.MessageEventForFlutter;
import com.calverex.smart.message.base.presenter.nodisturb.NodisturbListPresenter;
import com.calverex.smart.message.base.view.INoDisturbView;
import com.calverex.smart.message.weiget.recycler.ItemDecoration;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.List;

public class NoDisturbListActivity extends BaseActivity implements View.OnClickListener, INoDisturbView {
    private static final String TAG = "NoDisturbListActivity";

    /**
     * Intent extra key read in initData and passed on to NoDisturbSettingActivity so that screen
     * knows the same origin.
     */
    public static final String FROM_FLUTTER = "from_flutter";
    /**
     * Channel name used by callbackResult to send the result to the Flutter side.
     */
    public static final String CHANNEL_FLUTTER = "channel_flutter_dnd";

    private Context context;
    private NodisturbListPresenter mPresenter;

    private boolean isFromFlutter = false;

    private SwitchButton sbNodisturbCheck;
    private View mNnodisturLayout;
    private RecyclerView lvNodisturb;
    private RelativeLayout rlAdd;
    private NodisturbAlarmListAdapter adapter;

    NodisturbAlarmListAdapter.OnItemClickListener itemClickListener = new NodisturbAlarmListAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(int position, DeviceAlarmNotDisturbVO deviceAlarmNotDisturbVO) {
            // The true argument together with the tapped rule asks the presenter to open that rule
            // for editing.
            mPresenter.gotoEditSetting(context, true, deviceAlarmNotDisturbVO);
        }

    };
    NodisturbAlarmListAdapter.OnItemLongClickListener itemLongClickListener = new NodisturbAlarmListAdapter.OnItemLongClickListener() {
        @Override
        public void OnItemLongClick(int position, DeviceAlarmNotDisturbVO deviceAlarmNotDisturbVO, String tip) {
            // The dialog text is the localized delete label, a space, then the tip supplied by the
            // adapter for that rule.
            String message = context.getString(R.string.thing_delete) + " " + tip;

            // The cast holds because context is set to this activity in onCreate. Only a confirm
            // click removes the rule by its id.
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) context, null, message, new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    mPresenter.removeNodisturb(deviceAlarmNotDisturbVO.getId());
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    };

    CompoundButton.OnCheckedChangeListener noDisturbCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each change of the switch is passed to the presenter.
            mPresenter.changeNoDisturbStatus(isChecked);
        }
    };
    List<DeviceAlarmNotDisturbVO> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb);
        context = this;

        // Views are built before the presenter is created, so view callbacks from the presenter's
        // first status request find the switch and adapter already set.
        initData();
        initToolbar();
        initMenu();
        initViews();

        initPresenter(this, this);
    }

    private void initData() {
        // If the intent is missing or has no extra, the screen takes the non-Flutter path.
        if (null != getIntent() && getIntent().hasExtra(FROM_FLUTTER)) {
            isFromFlutter = getIntent().getBooleanExtra(FROM_FLUTTER, false);
        } else {
            isFromFlutter = false;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.thing_message_alarm_dnd_title));
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flutter path: report the result first, then close. Any other path moves back to
                // the switch screen instead of finishing.
                if (isFromFlutter) {
                    callbackResult();
                    finish();
                } else {
                    Intent intent = new Intent(NoDisturbListActivity.this, NodisturbSwitchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityUtils.startActivity(NoDisturbListActivity.this, intent, 1, true);
                }

            }
        });
    }

    private void initPresenter(Context context, INoDisturbView iNoDisturbView) {
        mPresenter = new NodisturbListPresenter(context, iNoDisturbView);
        // Asks for the master switch state once, at creation. The rule list is loaded in onResume.
        mPresenter.getNoDisturbStatus();
    }

    private void initViews() {
        sbNodisturbCheck = (SwitchButton) findViewById(R.id.sb_message_check);
        sbNodisturbCheck.setOnCheckedChangeListener(noDisturbCheckListener);

        lvNodisturb = (RecyclerView) findViewById(R.id.recycler_no_disturb_list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        lvNodisturb.setLayoutManager(manager);

        adapter = new NodisturbAlarmListAdapter(context);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        lvNodisturb.setAdapter(adapter);

        lvNodisturb.addItemDecoration(new ItemDecoration(lvNodisturb, manager));

        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        rlAdd.setOnClickListener(this);

        // This row is shown or hidden by refreshNoDisturbList according to whether any rules
        // exist.
        mNnodisturLayout = findViewById(R.id.rl_message_check);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add) {
            gotoSetting();
        }
    }

    private void gotoSetting() {
        // The shared preference is set each time before the setting screen opens.
        PreferencesUtil.set("nodisturb_select_all", true);
        Intent intent = new Intent(this, NoDisturbSettingActivity.class);
        intent.putExtra(FROM_FLUTTER, isFromFlutter);
        // The result for request code 1001 comes back through onActivityResult, which hands it to
        // the presenter.
        ActivityUtils.startActivityForResult((Activity) context, intent, 1001, 3, false);
    }

    @Override
    public void initSystemBarColor() {
        int statusBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        // A dark bar colour gives !bDark == false to CommonUtil; a light one gives true.
        boolean bDark = ThingTheme.INSTANCE.isDarkColor(statusBarColor);
        CommonUtil.initSystemBarColor(this, statusBarColor, true, !bDark);
    }

    @Override
    public void changeNoDisturbStatus(boolean isCheck) {
        sbNodisturbCheck.setChecked(isCheck);
    }

    @Override
    public void refreshNoDisturbList(List<DeviceAlarmNotDisturbVO> beans) {
        // With zero rules the switch row is hidden; with one or more it is shown. The adapter is
        // updated in both cases.
        if (beans.size() == 0) {
            mNnodisturLayout.setVisibility(View.GONE);
        } else {
            mNnodisturLayout.setVisibility(View.VISIBLE);
        }
        adapter.refreshAdapter(beans);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the edit or setting screens shows the
        // current rules.
        mPresenter.refreshList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class handles it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // This mirrors the up button: the Flutter path reports and closes, and the other path
        // opens the switch screen with CLEAR_TOP.
        if (isFromFlutter) {
            callbackResult();
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, NodisturbSwitchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(this, intent, 1, true);
        }

    }

    // Reports the switch state and rule count back to the Flutter page
    private void callbackResult() {
        if (isFromFlutter) {
            // The null checks give false and 0 when the switch or adapter is not created yet. The
            // count is the adapter's current item count, which is the number of rules shown.
            ThingLiveBus.with(CHANNEL_FLUTTER).send(new MessageEventForFlutter(null != sbNodisturbCheck ? sbNodisturbCheck.isChecked() : false, null != adapter ? adapter.getItemCount() : 0));
        }
    }


    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        destroyPresenter();
        super.onDestroy();
    }

    private void destroyPresenter() {
        mPresenter.onDestroy();
    }
}
