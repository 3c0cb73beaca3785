/*
 * Shows the accessories of the device whose id comes in the intent extra, in a RecyclerView, with
 * an empty view when there are none. The presenter loads the list and calls update back; deleting
 * a row first asks for confirmation and then hands the row's position to the presenter. The
 * presenter gets onDestroy after the activity's own.
 */
package com.calverex.smart.manage_accessories;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.accessories.bean.AccessoryBean;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * The accessories of one device (extra "intent_deviceId"): their list, and removing one after a confirmation.
 */
public class ManageAccessoriesActivity extends BaseActivity implements IAccessoryUpdateView {
    private ManageAccessoriesPresenter presenter;
    private ManageAccessorAdaptor adapter;
    private View emptyView;

    @Override
    protected String getPageName() {
        return ManageAccessoriesActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accessories);
        setTitle(R.string.panel_accessories_manager);
        emptyView = findViewById(R.id.ll_empty);
        RecyclerView list = findViewById(R.id.rv_recycler_accessories);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ManageAccessorAdaptor(this);
        list.setAdapter(adapter);
        // The presenter must exist before the delete listener can fire and before the list is
        // requested below.
        presenter = new ManageAccessoriesPresenter(this, getIntent().getStringExtra("intent_deviceId"), this);
        // The row's position is handed to the presenter only from the confirm action of the
        // dialog.
        adapter.setOnDeleteListener((view, position) -> FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.thing_delete_accessory_title), getString(R.string.thing_delete_accessory_content),
                getString(R.string.thing_remove), getString(R.string.cancel),
                (FamilyDialogUtils.ConfirmAndCancelListener) () -> presenter.deleteDeviceFitting(position)));
        presenter.getDeviceFittingList();
    }

    @Override
    public void update(List<AccessoryBean> list) {
        adapter.updateData(list);
        // The empty view follows each update, so it hides again once items arrive; a null list
        // would throw here.
        showEmptyView(list.isEmpty());
    }

    @Override
    public void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
