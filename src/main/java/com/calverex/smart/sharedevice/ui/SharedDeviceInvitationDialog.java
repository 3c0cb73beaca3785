/*
 * Shows an invitation card for a device shared through a short code, placed into the host
 * activity's layout rather than in a separate window. showDialog shows a full-page loader and asks
 * the presenter to fetch the shared device. The presenter answers through
 * showDeviceInvitationDialog, which hides the loader and fills a card with the sharer, the device
 * name and the icon. Accept sends the current home id, the short code, the device's resource id
 * and its share source to the presenter. Cancel empties the container and rejects the invitation.
 * The presenter then reports back through showReceivedSuccessTip, finishActivity and
 * showToast(String).
 */
package com.calverex.smart.sharedevice.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.presenter.OutsideSharedDevicePresenter;
import com.calverex.smart.sharedevice.view.ISharedDeviceInvitationView;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.utils.PadUtil;

public class SharedDeviceInvitationDialog implements ISharedDeviceInvitationView {

    private final OutsideSharedDevicePresenter mPresenter;

    private final String shortCode;

    private static final String TAG = SharedDeviceInvitationDialog.class.getSimpleName();

    private final Activity mActivity;

    private final long mCurrentHomeId;

    /**
     * The presenter is built here with this object as its view, so it can call back into the
     * methods below as soon as showDialog runs.
     */
    public SharedDeviceInvitationDialog(Activity activity, String shortCode, long currentHomeId) {
        mActivity = activity;
        this.shortCode = shortCode;
        this.mCurrentHomeId = currentHomeId;
        mPresenter = new OutsideSharedDevicePresenter(activity, this);
    }


    public void showDialog() {
        L.d(TAG, "showDialog");
        // The loader stays on the screen until showDeviceInvitationDialog hides it.
        ProgressUtils.showLoadingViewFullPage(mActivity);
        mPresenter.fetchSharedDevice(shortCode);
    }

    @Override
    public void showDeviceInvitationDialog(ShareShortLinkResult device) {
        L.d(TAG, "get device data success, show dialog now");
        ProgressUtils.hideLoadingViewFullPage();
        // The card goes into the activity's page_container view. If that view is not in the
        // current layout, findViewById returns null and the method below adds nothing, although
        // the loader has already been hidden.
        initDialogContentView((FrameLayout) mActivity.findViewById(R.id.page_container), device);
    }

    public void initDialogContentView(final FrameLayout parent, final ShareShortLinkResult device) {
        if (parent != null) {
            View contentView =
                    LayoutInflater.from(mActivity).inflate(R.layout.sharedevice_dialog_invitation_layout, null);
            TextView tvSharer = contentView.findViewById(R.id.device_invitation_dialog_sharer);
            TextView tvDevice = contentView.findViewById(R.id.device_invitation_dialog_dev_name);
            Button acceptButton = contentView.findViewById(R.id.device_invitation_dialog_accept);
            TextView cancelButton = contentView.findViewById(R.id.device_invitation_dialog_cancel);
            SimpleDraweeView deviceLogo = contentView.findViewById(R.id.device_invitation_dialog_dev_logo);

            tvDevice.setText(device.getResName());
            tvSharer.setText(device.getNickName());
            // The icon is set only for a non-empty URI. Otherwise the logo keeps whatever the
            // layout gives it.
            if (!TextUtils.isEmpty(device.getResIcon())) {
                deviceLogo.setImageURI(device.getResIcon());
            }
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(TAG, "accept shared device");
                    // The share source is sent as a string, so a source value of 2 is passed as
                    // "2".
                    mPresenter.accept(mCurrentHomeId, shortCode, device.getResId(),
                            parseToString(device.getShareSource()));
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(TAG, "reject shared device");
                    if (parent != null) {
                        // removeAllViews clears every child of the container, not just this card.
                        parent.removeAllViews();
                    }
                    mPresenter.rejectInvitation(device.getResId(), parseToString(device.getShareSource()));
                }
            });

            FrameLayout.LayoutParams layoutParams;
            // On a pad, the card width comes from element 0 of the size spec. On a phone, the card
            // fills the width minus a 30 dp margin on each side.
            if (PadUtil.isPad()) {
                int[] pad_size_array = PadUtil.getPadPopupSizeSpec(mActivity);
                layoutParams = new FrameLayout.LayoutParams(
                        pad_size_array[0],
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = Utils.convertDpToPixel(mActivity, 30);
                layoutParams.rightMargin = Utils.convertDpToPixel(mActivity, 30);
            }
            // Gravity.CENTER centres the card inside the FrameLayout on both axes.
            layoutParams.gravity = Gravity.CENTER;

            parent.addView(contentView, layoutParams);
        }
    }

    @Override
    public void showReceivedSuccessTip() {
        ToastUtil.shortToast(mActivity, mActivity.getString(R.string.thing_share_receive_success));
    }

    @Override
    public void finishActivity() {
        // The isFinishing check stops a second finish call when the activity is already closing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String content) {
        // Only the string overload shows a toast. The other loading and toast callbacks above have
        // empty bodies.
        ToastUtil.shortToast(mActivity, content);
    }

    private String parseToString(int shareSource) {
        return String.valueOf(shareSource);
    }

    /**
     * Releases the presenter.
     */
    private void destroy() {
        mPresenter.onDestroy();
    }
}
