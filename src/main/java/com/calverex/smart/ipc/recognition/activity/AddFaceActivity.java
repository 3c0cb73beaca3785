/*
 * Inflates the layout through view binding, wires close, agree and refuse to the AddFacePresenter,
 * and asks it for the faces. The presenter holds the current index: page swipes write it with
 * setCurIndex. Each time a list arrives, showFaces rebuilds the pager, returns to that index and
 * redraws the counter. Agree and refuse call confirm with true or false, and failures come back as
 * showFail's toast.
 */
package com.calverex.smart.ipc.recognition.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityAddFaceBinding;
import com.calverex.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.calverex.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.calverex.smart.ipc.recognition.presenter.AddFacePresenter;
import com.calverex.smart.ipc.recognition.view.IAddFaceView;

import java.util.List;

/**
 * The faces waiting to be confirmed (route camera_face_add, from the face recognition page's sheet):
 * one page each, with the face, the scene, when and by which camera it was seen; agree adds the face
 * as a person of the home, refuse drops it; the page closes when none is left.
 */
public class AddFaceActivity extends BaseCameraActivity implements IAddFaceView {

    private CameraActivityAddFaceBinding binding;
    private AddFacePresenter mPresenter;
    /**
     * The number of faces in the last list, used as the counter's total; it is 0 until showFaces
     * runs.
     */
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraActivityAddFaceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mPresenter = new AddFacePresenter(this, this);
        binding.ivCameraCloseAddPersonPage.setOnClickListener(v -> finish());
        binding.ivCameraAgreeAddPerson.setOnClickListener(v -> mPresenter.confirm(true));
        binding.ivCameraRefuseAddPerson.setOnClickListener(v -> mPresenter.confirm(false));
        binding.vpgAddItem.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.setCurIndex(position);
                showPosition();
            }
        });
        mPresenter.getFaces();
    }

    @Override
    public void showFaces(List<FaceViewPagerItem> faces) {
        mCount = faces.size();
        // An empty list closes the page instead of showing an empty pager.
        if (mCount == 0) {
            finish();
            return;
        }
        // A new adapter is set on every call, and setCurrentItem without animation then restores
        // the presenter's index.
        binding.vpgAddItem.setAdapter(new FaceViewPagerAdapter(this, faces));
        binding.vpgAddItem.setCurrentItem(mPresenter.getCurIndex(), false);
        showPosition();
    }

    private void showPosition() {
        int index = mPresenter.getCurIndex();
        // The counter is 1-based: index 2 of 5 faces shows "3/5" and a bar at 3 of 5.
        binding.plItemProgress.setProgress(index + 1, mCount);
        binding.tvTipCurLocation.setText((index + 1) + "/" + mCount);
    }

    @Override
    public void showFail() {
        CameraToastUtil.shortToast(this, R.string.fail);
    }

    @Override
    protected String getPageName() {
        return "AddFaceActivity";
    }

    @Override
    protected void onDestroy() {
        // The presenter is null only if onCreate never reached its creation.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
