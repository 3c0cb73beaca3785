/*
 * Runs the pairing of the lightning devices a caller chose and shows one row per result. The
 * caller stores the list in DeviceScanConfigBeanManager under a fixed key before starting the
 * page. initView reads the list back and hands it to the presenter's startActive. Each
 * onShowActiveResult call makes the page reread the presenter's counts and its getUiBeans rows.
 * Both the complete button and back go through finishWithResult, which stops the pairing and then
 * packs the answer.
 */
package com.calverex.smart.activator.panel.search.lightning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calverex.smart.activator.panel.search.R;
import com.calverex.smart.activator.panel.search.lightning.bean.ActiveResultUiBean;
import com.calverex.smart.activator.panel.search.lightning.model.DeviceScanConfigBeanManager;
import com.calverex.smart.activator.panel.search.lightning.presenter.LightningDeviceBindPresenter;
import com.calverex.smart.activator.panel.search.lightning.view.ILightningBindContract;
import com.calverex.smart.activator.panel.search.presenter.DefaultBaseActivityImplWithPresenter;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs the chosen lightning devices and lists each one's result; "done" answers the caller
 * (request 2050: config_status, config_successUuids, scan_device_list).
 */
public class LightningDeviceBindActivity extends DefaultBaseActivityImplWithPresenter<LightningDeviceBindPresenter>
        implements ILightningBindContract.View {

    /**
     * Passed to startActivityForResult only when the launching context is an Activity; from any
     * other context the page starts with startActivity, and no result comes back.
     */
    public static final int REQUEST_CODE = 2050;
    /**
     * Shared key: openLightningBindAction stores the chosen devices under it and initView reads
     * them back. A second open replaces the list stored by the first.
     */
    private static final String BIND_DEVICES = "LightningDeviceBind_devices";

    /**
     * Header text: first the number of devices being paired, later the paired and failed counts.
     */
    private TextView tvAddTip;
    private TextView btnComplete;
    private ResultAdapter mAdapter;

    /**
     * The list is stored before the intent starts, so it is in place when the new page's initView
     * reads it. A non-Activity context has no task to join, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openLightningBindAction(Context context, List<DeviceScanConfigBean> beans) {
        DeviceScanConfigBeanManager.INSTANCE.setDeviceScanConfigBeanList(BIND_DEVICES, beans);
        Intent intent = new Intent(context, LightningDeviceBindActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lightning_device_bind;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LightningDeviceBindPresenter(this, this);
    }

    @Override
    protected void initView() {
        tvAddTip = findViewById(R.id.tv_add_tip);
        btnComplete = findViewById(R.id.btn_complete);
        RecyclerView list = findViewById(R.id.list_add_device);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ResultAdapter();
        list.setAdapter(mAdapter);
        List<DeviceScanConfigBean> beans = DeviceScanConfigBeanManager.INSTANCE.getDeviceScanConfigBeanList(BIND_DEVICES);
        // With a null or empty list nothing is started: the header keeps its layout text and no
        // rows appear.
        if (beans != null && !beans.isEmpty()) {
            // E.g. three chosen devices fill the string's placeholder with 3.
            tvAddTip.setText(getString(R.string.thing_activator_lightning_binding, beans.size()));
            mPresenter.startActive(beans);
        }
    }

    @Override
    protected void initEvent() {
        btnComplete.setOnClickListener(v -> finishWithResult());
    }

    @Override
    public void onShowActiveResult() {
        // The failed count is found minus paired; e.g. found 5 and success 3 fills the string with
        // 3 and 2.
        tvAddTip.setText(getString(R.string.thing_activator_lightning_bind_result, mPresenter.getSuccessCount(),
                mPresenter.getFountCount() - mPresenter.getSuccessCount()));
        // The adapter keeps no copy of the rows, so a full refresh makes it reread getUiBeans.
        mAdapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        // stopActive runs before the answer is built, so the ids below are read after pairing has
        // been told to stop.
        mPresenter.stopActive();
        ArrayList<String> devIds = new ArrayList<>();
        for (DeviceBean bean : mPresenter.deviceList) {
            devIds.add(bean.getDevId());
        }
        Intent data = new Intent();
        // config_status is true when the presenter's deviceList holds at least one device. The
        // paired uuids come separately from getSuccessUuids.
        data.putExtra("config_status", !devIds.isEmpty());
        data.putStringArrayListExtra("config_successUuids", mPresenter.getSuccessUuids());
        data.putStringArrayListExtra("scan_device_list", devIds);
        // RESULT_OK is set on every exit, back included, even with empty lists; the caller reads
        // the outcome from config_status.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same exit as the complete button, so pairing is stopped and a result is
        // set on this path too.
        finishWithResult();
    }

    /**
     * Inner, not static, so it can reach the page's presenter. It stores no rows: the count and
     * each row come straight from getUiBeans.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.config_lightning_device_show_layout, parent, false);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract. Child views are
            // looked up again on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ActiveResultUiBean bean = mPresenter.getUiBeans().get(position);
            TextView name = holder.itemView.findViewById(R.id.tv_device_name);
            ImageView icon = holder.itemView.findViewById(R.id.iv_device_icon);
            ImageView state = holder.itemView.findViewById(R.id.iv_choose_icon);
            // A paired row shows the bare name; a failed row shows the name inside the failed
            // string.
            name.setText(bean.isSuccess() ? bean.getName()
                    : getString(R.string.thing_activator_lightning_bind_failed, bean.getName()));
            if (!TextUtils.isEmpty(bean.getIcon())) {
                Glide.with(holder.itemView).load(bean.getIcon()).into(icon);
            } else {
                // Rows are recycled, so the pending Glide request and the drawable are cleared.
                // Otherwise a previous row's icon could stay on, or arrive late for a row without
                // an icon.
                Glide.with(holder.itemView).clear(icon);
                icon.setImageDrawable(null);
            }
            // presence_online marks a paired device and presence_busy a failed one.
            state.setImageResource(bean.isSuccess() ? android.R.drawable.presence_online : android.R.drawable.presence_busy);
        }

        @Override
        public int getItemCount() {
            return mPresenter.getUiBeans().size();
        }
    }
}
