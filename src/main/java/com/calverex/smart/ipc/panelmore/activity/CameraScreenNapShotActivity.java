/*
 * Shows the camera's last picture in landscape with a draggable rectangle over it, and lets
 * ScreenNapShotPresenter keep, send or drop that rectangle. Each drag reports the new edges to the
 * presenter. The presenter draws the picture and positions the rectangle through renderBitmap and
 * setNapShotView. Cancel tells the presenter to drop the edit and closes the page at once, while
 * save only asks the presenter to publish.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityNapShotBinding;
import com.calverex.smart.ipc.panelmore.presenter.ScreenNapShotPresenter;
import com.calverex.smart.ipc.panelmore.view.IScreenNapShotView;

/**
 * The motion detection area of a camera that has one rectangle: the camera's last picture in
 * landscape with the rectangle over it; dragging its corners or moving it keeps the new area,
 * save sends it to the camera (and closes once sent), cancel drops it.
 */
public class CameraScreenNapShotActivity extends BaseCameraActivity implements IScreenNapShotView {

    private static final String TAG = "CameraScreenNapShotActivity";

    private CameraActivityNapShotBinding binding;
    private ScreenNapShotPresenter mPresenter;

    public static Intent getScreenNapShotActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraScreenNapShotActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        binding = CameraActivityNapShotBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The listeners read the mPresenter field when they fire rather than capturing its value,
        // so assigning it after them works as long as no drag or tap arrives before onCreate ends.
        binding.snvDragView.setCallback((left, top, right, bottom) -> mPresenter.setScreenSnapShot(left, top, right, bottom));
        binding.dtvNapshotCancel.setOnClickListener(v -> {
            mPresenter.cancelSnapshot();
            finish();
        });
        binding.dtvNapshotSave.setOnClickListener(v -> mPresenter.publishSnapshot());
        // Created after the binding is inflated, so the presenter's calls to renderBitmap and
        // setNapShotView find the image and drag views in place.
        mPresenter = new ScreenNapShotPresenter(this, mDevId, this);
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        binding.ivNapShot.setImageBitmap(bitmap);
    }

    @Override
    public void setNapShotView(int left, int top, int right, int bottom) {
        binding.snvDragView.setRect(left, top, right, bottom);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
