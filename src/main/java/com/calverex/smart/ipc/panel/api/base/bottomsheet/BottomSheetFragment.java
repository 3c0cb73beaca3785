package com.calverex.smart.ipc.panel.api.base.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The material bottom sheet dialog fragment the camera panels' sheets build on.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {
}
