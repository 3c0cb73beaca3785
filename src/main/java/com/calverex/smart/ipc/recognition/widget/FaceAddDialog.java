package com.calverex.smart.ipc.recognition.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.CameraDialogAddFaceListBinding;

/**
 * The sheet that tells how many faces wait to be confirmed, as wide as the screen: a tap on it runs the
 * action (the confirmation page) and closes it, its close icon closes it.
 */
public class FaceAddDialog extends Dialog {

    private final int mWidth;
    private final Runnable mOnAdd;
    private int mFaceNum;
    private CameraDialogAddFaceListBinding mBinding;

    public FaceAddDialog(Context context, int themeResId, int width, int faceNum, Runnable onAdd) {
        super(context, themeResId);
        mWidth = width;
        mFaceNum = faceNum;
        mOnAdd = onAdd;
    }

    public void setFaceNum(int faceNum) {
        mFaceNum = faceNum;
        if (mBinding != null) {
            mBinding.tvAddFaceList.setText(getContext().getString(R.string.ipc_ai_fr_add_face_list, mFaceNum));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = CameraDialogAddFaceListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        if (getWindow() != null) {
            getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFaceNum(mFaceNum);
        mBinding.rlAddListDialog.setOnClickListener(v -> {
            dismiss();
            mOnAdd.run();
        });
        mBinding.ivConcealDialog.setOnClickListener(v -> dismiss());
    }
}
