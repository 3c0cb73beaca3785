/*
 * Shows the preset points of one camera as a vertical list under a header image, and opens a
 * preview screen for whichever point is tapped. The activity builds the toolbar, views and adapter
 * first, then creates the presenter, whose getPresetPoints request comes back through
 * updatePresetPoint to fill the adapter. A tap launches the HD preview on large screens and the
 * regular preview otherwise, and both receive the device id and point id as extras. The presenter
 * is released in onDestroy.
 */
package com.calverex.smart.ipc.presetpoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.ipc.presetpoint.adapter.CameraPresetPointAdapter;
import com.calverex.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.calverex.smart.ipc.presetpoint.present.CameraPresetPointPresenter;
import com.calverex.smart.utils.WidgetUtils;

import java.util.List;

public class CameraPresetPointActivity extends BaseCameraActivity implements CameraPresetPointContract.ICameraPresetPointView {

    private ImageView presetPointIv;
    private RecyclerView presetPointRv;
    private CameraPresetPointAdapter presetPointAdapter;

    private CameraPresetPointPresenter presetPointPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme id is set ahead of super.onCreate, so it is already in place while the base
        // class creates the screen.
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preset_point_activity);
        initToolbar();
        initView();
        // The presenter comes last because getPresetPoints answers through updatePresetPoint,
        // which writes to the adapter that initView creates.
        initPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        TypedValue tv = ThemeUtils.getTypedValueByAttribute(this,R.attr.camera_tool_backimage);
        setDisplayHomeAsUpEnabled(tv.resourceId, null);
        setTitle(getPageName());
        tv = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_title_color);
        setToolBarColor(tv.data);
    }

    private void initView() {
        presetPointIv = findViewById(R.id.iv_preset_point);
        presetPointRv = findViewById(R.id.rv_preset_point_list);
        presetPointAdapter = new CameraPresetPointAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        presetPointRv.setLayoutManager(linearLayoutManager);
        presetPointRv.setAdapter(presetPointAdapter);
        // The same two extras go to both preview screens: the "extra_camera_uuid" key carries
        // mDevId and the "point" key carries the tapped point id, which the preview reads back to
        // set its title and rotate the camera.
        presetPointAdapter.setmOnItemClickListener(new CameraPresetPointAdapter.OnItemClickListener() {
            @Override
            public void onClick(String pointId, int position) {
                if (LargeScreenUtil.showAsPad(null)) {
                    startActivity(new Intent(CameraPresetPointActivity.this,
                            CameraPresetPointPreviewActivityHD.class)
                            .putExtra("extra_camera_uuid", mDevId)
                            .putExtra("point", pointId));
                } else {
                    startActivity(new Intent(CameraPresetPointActivity.this,
                            CameraPresetPointPreviewActivity.class)
                            .putExtra("extra_camera_uuid", mDevId)
                            .putExtra("point", pointId));
                }
            }
        });
        requestVideoLayout();
    }

    private void requestVideoLayout() {
        int screenWidth = WidgetUtils.getScreenWidth(this);
        // The height is derived from the width by integer math: a 1080 px wide screen gives 1080 *
        // 9 / 16 = 607 (16:9), and on a large screen 1080 * 9 / 32 = 303, half that ratio.
        int screenHeight = screenWidth * 9 / 16;
        if (LargeScreenUtil.showAsPad(null)) {
            screenHeight = screenWidth * 9 / 32;
        }
        // The cast holds only while the image view's parent in the layout is a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) presetPointIv.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.topMargin = 0;
        presetPointIv.setLayoutParams(layoutParams);
        presetPointIv.requestLayout();

    }


    private void initPresenter(){
        presetPointPresenter = new CameraPresetPointPresenter(this,this,mDevId);
        presetPointPresenter.getPresetPoints();
    }

    @Override
    public void updatePresetPoint(List<String> pointIds) {
        // The adapter receives the list as returned by the presenter; no filtering or sorting
        // happens here.
        presetPointAdapter.updateData(pointIds);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_settings_preset_point);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before initPresenter has assigned the field.
        if(presetPointPresenter != null) presetPointPresenter.onDestroy();
        super.onDestroy();
    }
}
