/*
 * A confirmation dialog whose layout comes from view binding. The action given to the constructor
 * runs only from the delete button.
 */
package com.calverex.smart.ipc.recognition.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.ipc.camera.ui.databinding.CameraDialogSureDeleteFaceBinding;

/** Asks before the selected people are deleted: delete runs the action and closes, cancel closes. */
public class ShowTipsDialog extends Dialog {

    private final Runnable mOnAffirm;

    public ShowTipsDialog(Context context, int themeResId, Runnable onAffirm) {
        super(context, themeResId);
        mOnAffirm = onAffirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraDialogSureDeleteFaceBinding binding = CameraDialogSureDeleteFaceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvCameraAffirmDelete.setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, so it is already closing whatever
            // the action then starts.
            dismiss();
            mOnAffirm.run();
        });
        binding.tvCameraConcealDeleteWarning.setOnClickListener(v -> dismiss());
    }
}
