/*
 * Shows a full-screen, non-cancelable update dialog whose texts, buttons and close icon depend on
 * the bean's upgrade level. The constructor inflates the layout, sizes the window, binds views in
 * initView, then fills them in initData, which relies on the views already being bound. Levels 5
 * and 6 use the new-version texts and guide, and levels 7 and 8 use the sensitive-region ones.
 * Closing a level 7 or 8 dialog passes the tip text chosen in initData to UpdateService's
 * listeners.
 */
package com.calverex.smart.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.upgrade.R;
import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.smart.upgrade.service.UpdateService;
import com.calverex.stencil.utils.PadUtil;

public class NewUpdateDialog extends Dialog {


    private Context mContext;
    private ImageView mIvClose;
    private ConstraintLayout mLayoutUpdate;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnUpdate;
    private Button mBtnGuide;
    private UpdateBean mUpdateBean;
    /**
     * Tip text chosen by level in initData and sent to UpdateService listeners when the close icon
     * is tapped.
     */
    private String mTipContent;

    public NewUpdateDialog(Context context, UpdateBean updateBean, DialogInterface.OnDismissListener onDismissListener) {
        super(context, R.style.FamilyDialog);
        mUpdateBean = updateBean;
        mContext = context;
        // Back presses and outside touches are ignored, so the dialog closes only through the
        // close icon or a dismiss call from outside; the given listener runs on each dismiss.
        setOnDismissListener(onDismissListener);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_update_new);
        setMatchWidthDialog(this);
        initView();
        initData();
    }

    /**
     * Stretches the window to the full screen size reported by Utils; does nothing if the dialog
     * has no window.
     */
    private void setMatchWidthDialog(Dialog dialog) {
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Utils.getScreenWidth(dialog.getContext());
            lp.height = Utils.getScreenHeight(dialog.getContext());
            dialog.getWindow().setAttributes(lp);
        }
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mLayoutUpdate = findViewById(R.id.layout_update);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnUpdate = findViewById(R.id.btn_update);
        mBtnGuide = findViewById(R.id.btn_update_guide);
        boolean isPad = PadUtil.isPad();
        // On a tablet in landscape, narrows the content panel to the width held in the first slot
        // of the pad popup size spec.
        if (isPad && DisplayUtil.isLandscape(mContext)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLayoutUpdate.getLayoutParams();
            layoutParams.width = PadUtil.getPadPopupSizeSpec(mContext)[0];
            mLayoutUpdate.setLayoutParams(layoutParams);
        }
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the null check means the icon closes the dialog even when
                // there is no update bean.
                dismiss();
                if (mUpdateBean == null) {
                    return;
                }
                // sensitive-region levels keep a tip on the main page after closing
                if (mUpdateBean.getUpgradeLevel() == 7 ||
                        mUpdateBean.getUpgradeLevel() == 8) {
                    // mTipContent is already filled here, because initData runs in the constructor
                    // before any click can happen.
                    UpdateService.notifyAllListener(mUpdateBean, mTipContent);
                }
            }
        });
    }

    private void initData() {
        if (mUpdateBean == null) {
            return;
        }
        // Levels 5 and 7 can be closed by the user; levels 6 and 8 hide the icon and, with cancel
        // disabled, offer no close control; other levels keep the layout's default.
        if (mUpdateBean.getUpgradeLevel() == 5 || mUpdateBean.getUpgradeLevel() == 7) {
            mIvClose.setVisibility(View.VISIBLE);
        } else if (mUpdateBean.getUpgradeLevel() == 6 || mUpdateBean.getUpgradeLevel() == 8) {
            mIvClose.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mUpdateBean.getTitle())) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mUpdateBean.getTitle());
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mUpdateBean.getMessage())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mUpdateBean.getMessage());
        } else {
            mTvContent.setVisibility(View.GONE);
        }

        // The update button appears only when the bean has a URL, which a click opens with an app
        // that handles ACTION_VIEW.
        if (!TextUtils.isEmpty(mUpdateBean.getUrl())) {
            mBtnUpdate.setVisibility(View.VISIBLE);
            mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(mUpdateBean.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity returns null when no app can open the URI, so the click then
                    // does nothing instead of throwing ActivityNotFoundException.
                    if (view.getContext() != null && intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(intent);
                    }
                }
            });
        } else {
            mBtnUpdate.setVisibility(View.GONE);
        }

        // guideJumpUrl only decides the guide button's visibility; each click handler reads the
        // URL resource again itself.
        String guideJumpUrl = "";
        int level = mUpdateBean.getUpgradeLevel();
        mTipContent = "";
        // Levels other than 5 to 8 hit default: button texts stay as in the layout, no guide
        // listener is set and the tip stays empty.
        switch (level) {
            case 5:
            case 6:
                mTipContent = MicroContext.getApplication().getString(R.string.thing_new_guide_tip);
                mBtnUpdate.setText(MicroContext.getApplication().getString(R.string.thing_new_update_now));
                mBtnGuide.setText(MicroContext.getApplication().getString(R.string.thing_new_update_info));
                guideJumpUrl = MicroContext.getApplication().getString(R.string.thing_new_guide_info_url_android);
                mBtnGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转
                        if (view.getContext() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", MicroContext.getApplication().getString(R.string.thing_new_update_info));
                            UrlRouter.execute(view.getContext(), MicroContext.getApplication().getString(R.string.thing_new_guide_info_url_android), bundle);
                        }
                    }
                });
                break;
            case 7:
            case 8:
                mTipContent = MicroContext.getApplication().getString(R.string.thing_sensitive_region_update_main_page_tip);
                mBtnUpdate.setText(MicroContext.getApplication().getString(R.string.thing_sensitive_region_upgrade_update_title));
                mBtnGuide.setText(MicroContext.getApplication().getString(R.string.thing_sensitive_region_upgrade_guide_title));
                guideJumpUrl = MicroContext.getApplication().getString(R.string.thing_sensitive_region_upgrade_guide_url_android);
                mBtnGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转
                        if (view.getContext() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", MicroContext.getApplication().getString(R.string.thing_sensitive_region_upgrade_guide_title));
                            UrlRouter.execute(view.getContext(), MicroContext.getApplication().getString(R.string.thing_sensitive_region_upgrade_guide_url_android), bundle);
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Shows the guide button only if the level picked a non-empty guide URL resource; for
        // example, level 9 leaves it empty and the button is hidden.
        if (!TextUtils.isEmpty(guideJumpUrl)) {
            mBtnGuide.setVisibility(View.VISIBLE);
        } else {
            mBtnGuide.setVisibility(View.GONE);
        }
    }
}
