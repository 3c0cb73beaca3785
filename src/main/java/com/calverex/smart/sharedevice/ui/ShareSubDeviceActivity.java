/*
 * Lets the user pick which sub-devices of a gateway to share. onCreate builds the toolbar, then
 * the list, and only then the presenter, so the adapter already exists when the presenter is asked
 * to fetch the sub-devices for the gateway id from the launching intent and hands them back
 * through updateDevices. Tapping a row flips its selected flag and a running count that is shown
 * on the confirm button's label. Tapping confirm passes control to the presenter's gotoShare.
 * actionStart is the entry point that puts the gateway id into the intent.
 */
package com.calverex.smart.sharedevice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.ShareSubDeviceAdapter;
import com.calverex.smart.sharedevice.bean.ShareSubDeviceBean;
import com.calverex.smart.sharedevice.presenter.ShareSubDevicePresenter;
import com.calverex.smart.sharedevice.view.IShareSubDeviceView;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.BaseActivityUtils;

import java.util.List;

public class ShareSubDeviceActivity extends BaseActivity implements IShareSubDeviceView {

    public static final String GATEWAY_ID = "gateway_id";

    private ShareSubDeviceAdapter mAdapter;

    /**
     * Number of rows currently marked selected. It goes up or down by one on each toggle, so
     * selecting two rows and then deselecting one leaves it at 1.
     */
    private int selectedItemCount = 0;

    private TextView confirm;

    private ShareSubDevicePresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_share_sub_device);
        initToolbar();
        initView();
        // The presenter is created last because its fetch may call updateDevices, which needs
        // mAdapter from initView.
        initPresenter();

    }

    private void initPresenter() {
        mPresenter = new ShareSubDevicePresenter(this,this);
        Intent intent = getIntent();
        if (intent != null){
            // If the extra is absent, gwId is null and is passed to the presenter as it is.
            String gwId = intent.getStringExtra(GATEWAY_ID);
            mPresenter.getSubDeviceToShare(gwId);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initView() {
        RecyclerView mRecyclerView = findViewById(R.id.rv_recycler_device);
        mAdapter = new ShareSubDeviceAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new ShareSubDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(ShareSubDeviceBean bean) {
                // The flag is flipped first, so the branch below reads the new state and keeps
                // selectedItemCount in step with it.
                bean.setSelected(!bean.isSelected());
                // Redraws the whole list so the tapped row shows its new selection state.
                mAdapter.notifyDataSetChanged();
                if (bean.isSelected()){
                    selectedItemCount++;
                }else {
                    selectedItemCount--;
                }
                updateConfirmView();
            }
        });
    }

    private void updateConfirmView() {
        if (selectedItemCount > 0){
            // "%s(%d)" appends the count in parentheses to the add label, so three selected rows
            // show the label followed by "(3)".
            confirm.setText(String.format("%s(%d)",getResources().getString(R.string.add),selectedItemCount));
        }else {
            confirm.setText(getResources().getString(R.string.add));
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.thing_select_sub_device));
        // setDisplayRightRedSave returns the button's TextView, which is kept so updateConfirmView
        // can rewrite its label later.
        confirm = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoShare();
            }
        });
        confirm.setText(getResources().getString(R.string.add));

        TextView cancel = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cancel.setText(getResources().getString(R.string.cancel));
        cancel.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n1));
        // Removing the compound drawables makes the cancel button show its text only.
        cancel.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void updateDevices(List<ShareSubDeviceBean> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initPresenter has assigned the
        // presenter.
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
    }

    public static void actionStart(Activity activity, String deviceId){
        // A null activity makes the call return silently without starting anything.
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, ShareSubDeviceActivity.class);
        intent.putExtra(GATEWAY_ID,deviceId);
        BaseActivityUtils.startActivity(activity, intent, 0, false);
    }
}
