/*
 * Shows a camera's receiver do-not-disturb setting: an on/off switch, a list of do-not-disturb
 * periods, and an add row. onCreate builds the views, then the presenter and adapter, then the
 * listeners, and reads whether the feature is supported and switched on. Each onResume asks the
 * presenter for the periods, and the list arrives through refreshNoDisturbList. Switch toggles go
 * to the presenter, and the switch state returns through changeNoDisturbStatus. The shared
 * isNoDisturbOpen flag decides whether the list or the add row can be visible at all.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panelmore.adapter.CameraReceiverNoDisturbAlarmAdapter;
import com.calverex.smart.ipc.panelmore.bean.CameraReceiverNotDisturbPeriodBean;
import com.calverex.smart.ipc.panelmore.presenter.ReceiverNoDisturbPresenter;
import com.calverex.smart.ipc.panelmore.view.IReceiverNoDisturbView;
import com.calverex.smart.uispecs.component.SwitchButton;

import java.util.List;

public class CameraIndoorReceiverDisturbSetActivity extends BaseCameraActivity
        implements IReceiverNoDisturbView {

    private static final String TAG = "CameraIndoorReceiverDisturbSetActivity";

    private RelativeLayout receiverDisturbSwitch;
    private SwitchButton sbNoDisturbCheck;
    private RecyclerView lvNoDisturb;
    private RelativeLayout rlAdd;
    private CameraReceiverNoDisturbAlarmAdapter adapter;

    private ReceiverNoDisturbPresenter mPresenter;

    private Context context;

    private boolean isNoDisturbOpen = false;



    /**
     * The uuid goes under "extra_camera_uuid", the same key addNoDisturbPeriod uses to pass mDevId
     * on to the add screen.
     */
    public static Intent gotoIndoorReceiverDisturbSetActivityIntent(String uuid, Context caller) {
        Intent intent = new Intent(caller, CameraIndoorReceiverDisturbSetActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_receiver_disturb_set);
        context = this;
        // The order matters: initData uses the views found in initViews, and initListener uses the
        // adapter created in initData.
        initToolbar();
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_receiver_disturb);
        setDisplayHomeAsUpEnabled(null);
    }

    private void initViews() {

        receiverDisturbSwitch = findViewById(R.id.rl_receiver_disturb_switch);
        ((TextView) findViewById(R.id.menu_list_title))
                .setText(R.string.ipc_receiver_disturb_switch);
        ((TextView) findViewById(R.id.menu_list_sub_title))
                .setText(R.string.ipc_receiver_not_remind);
        sbNoDisturbCheck = findViewById(R.id.sb_switch);
        lvNoDisturb = findViewById(R.id.rv_disturb_list);
        rlAdd = findViewById(R.id.rl_add);
    }

    private void initData() {
        // The activity is passed twice, once as the context and once as the IReceiverNoDisturbView
        // that receives results.
        mPresenter = new ReceiverNoDisturbPresenter(this, this,mDevId);
        adapter = new CameraReceiverNoDisturbAlarmAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lvNoDisturb.setLayoutManager(layoutManager);
        lvNoDisturb.setAdapter(adapter);

        // If the device lacks support, the whole switch row is hidden, but the open state still
        // drives the list and add-row visibility.
        boolean noDisturbSupport = mPresenter.isNoDisturbSupport(mDevId);
        isNoDisturbOpen = mPresenter.isNoDisturbOpen(mDevId);
        receiverDisturbSwitch.setVisibility(noDisturbSupport ? View.VISIBLE : View.GONE);
        // The adapter is still empty here, so an open state shows the add row and hides the list
        // until refreshNoDisturbList supplies data.
        changeNoDisturbStatus(isNoDisturbOpen);
    }

    private void initListener() {
        sbNoDisturbCheck.setOnCheckedChangeListener(noDisturbCheckListener);
        // A null bean starts the add screen for a new period, while item clicks pass an existing
        // bean to edit.
        rlAdd.setOnClickListener(view -> addNoDisturbPeriod(null));
        adapter.setItemClickListener(itemClickListener);
        adapter.setItemLongClickListener(itemLongClickListener);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }



    /**
     * Only forwards the new state to the presenter and does not change visibility here.
     */
    CompoundButton.OnCheckedChangeListener noDisturbCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mPresenter.changeNoDisturbStatus(isChecked);
        }
    };

    CameraReceiverNoDisturbAlarmAdapter.OnItemClickListener itemClickListener =
            (position, bean) -> addNoDisturbPeriod(bean);

    CameraReceiverNoDisturbAlarmAdapter.OnItemLongClickListener itemLongClickListener = new CameraReceiverNoDisturbAlarmAdapter.OnItemLongClickListener() {
        @Override
        public void OnItemLongClick(
                int position, final CameraReceiverNotDisturbPeriodBean bean, String content) {
            // The prompt is the delete label followed by a space and the item's display text.
            String message = context.getString(R.string.thing_delete) + " " + content;
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(context, null, message,
                    context.getString(R.string.Confirm),
                    context.getString(R.string.cancel), false, false,
                    (builder, clickType) -> {
                        // Only a confirm click removes the period, identified by its start and end
                        // ids. The callback returns true for either button.
                        if (clickType == DialogBuilder.CLICK.TYPE_CONFIRM) {
                            mPresenter.removeNoDisturbPeriod(bean.getStartId(), bean.getEndId());
                        }

                        return true;
                    });
        }
    };

    private void addNoDisturbPeriod(CameraReceiverNotDisturbPeriodBean bean) {
        // Opens the add or edit screen for this device; the bean is null when adding.
        Intent intent = new Intent(this, CameraAddNoDisturbActivity.class);
        intent.putExtra("extra_camera_uuid", mDevId);
        intent.putExtra("periodBean", bean);
        startActivity(intent);
    }


    @Override
    public void changeNoDisturbStatus(boolean isOpen) {
        isNoDisturbOpen = isOpen;
        // setCheckedNoEvent keeps this update from firing noDisturbCheckListener, which would send
        // the same state back to the presenter.
        sbNoDisturbCheck.setCheckedNoEvent(isNoDisturbOpen);
        // When open, a non-empty adapter shows the list, and an empty one shows only the add row.
        // When closed, both are hidden.
        if (isOpen) {
            boolean result = adapter != null && adapter.getItemCount() > 0;
            lvNoDisturb.setVisibility(result ? View.VISIBLE : View.GONE);
            rlAdd.setVisibility(!result ? View.VISIBLE : View.GONE);
        } else {
            lvNoDisturb.setVisibility(View.GONE);
            rlAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshNoDisturbList(List<CameraReceiverNotDisturbPeriodBean> list) {
        // Null or empty selects the add row. For example, two periods while open shows the list
        // and hides the add row. The closed check below then overrides both views.
        boolean result = list == null || list.size() == 0;
        lvNoDisturb.setVisibility(result ? View.GONE : View.VISIBLE);
        rlAdd.setVisibility(result ? View.VISIBLE : View.GONE);
        adapter.setData(list);
        if (!isNoDisturbOpen) {
            lvNoDisturb.setVisibility(View.GONE);
            rlAdd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the periods on every resume, so changes made on the add screen appear on return.
        mPresenter.getNoDisturbPeriod(mDevId);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity itself is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }


}
