/*
 * Lets a user who has no family create a default one or answer invitations. onCreate picks one of
 * two layouts from the whenFamilyRemove extra and wires all three create controls to the
 * presenter. The INoFamilyView callbacks createSuc, createFail and showInvitationDialog bring
 * results back to the page. A created family is made current through the family service before the
 * page finishes. Each invitation that is rejected or dismissed leads to the presenter being asked
 * again.
 */
package com.calverex.smart.family.main.view.activity;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.presenter.NoFamilyPresenter;
import com.calverex.smart.family.main.view.api.view.INoFamilyView;
import com.calverex.smart.family.main.view.databinding.FamilyActivityNoFamilyBinding;
import com.calverex.smart.family.utils.BlurBehind;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Shown over the blurred home page while the user has no family (or was just removed from one):
 * a tap creates a default family; open invitations are offered one after another. The page closes
 * once the user has a family.
 */
public class NoFamilyActivity extends BaseActivity implements INoFamilyView {

    private static final String TAG = NoFamilyActivity.class.getSimpleName();

    private FamilyActivityNoFamilyBinding binding;

    private NoFamilyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FamilyActivityNoFamilyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        BlurBehind.getInstance().setBackground(binding.llNoFamilyBg);
        // A missing extra counts as false. Example: true shows the remove image and tips and hides
        // the create ones; false does the reverse.
        boolean whenFamilyRemove = getIntent().getBooleanExtra("whenFamilyRemove", false);
        binding.ivFamilyRemove.setVisibility(whenFamilyRemove ? View.VISIBLE : View.GONE);
        binding.tvFamilyRemoveTips.setVisibility(whenFamilyRemove ? View.VISIBLE : View.GONE);
        binding.ivFamilyCreate.setVisibility(whenFamilyRemove ? View.GONE : View.VISIBLE);
        binding.tvFamilyCreateTips.setVisibility(whenFamilyRemove ? View.GONE : View.VISIBLE);
        // Retry stays hidden until a create fails.
        binding.tvFamilyCreateRetry.setVisibility(View.GONE);
        // The lambda reads mPresenter when tapped, so the presenter may be made after the
        // listeners, at the end of onCreate.
        View.OnClickListener create = v -> mPresenter.createDefaultFamily();
        binding.ivFamilyCreate.setOnClickListener(create);
        binding.ivFamilyRemove.setOnClickListener(create);
        binding.tvFamilyCreateRetry.setOnClickListener(create);
        mPresenter = new NoFamilyPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        // a null family: the cloud already has the default family, the user just goes back
        if (familyBean != null) {
            // Without the service the family is not made current, but the page still finishes.
            AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                familyService.shiftCurrentFamily(familyBean.getHomeId(), familyBean.getFamilyName());
            }
        }
        finish();
    }

    @Override
    public void createFail(String error, String errorCode) {
        // The page stays open, and the retry text now offers the same create action.
        ToastUtil.showToast(this, error);
        binding.tvFamilyCreateRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvitationDialog(FamilyBean familyBean) {
        AbsFamilyBusinessService businessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        // With no business service, no dialog shows and no further invitation is asked for.
        if (businessService == null) {
            return;
        }
        // an accepted invitation makes that family current, which closes this page; otherwise the next one
        businessService.showInviteDialog(this, familyBean.getHomeId(), familyBean.getFamilyName(), new InvitationResultListener() {
            @Override
            public void onRejectSuccess(long homeId) {
                mPresenter.showInvitationDialog(true);
            }

            // Dismissing takes the same path as rejecting.
            @Override
            public void onDoNothing() {
                mPresenter.showInvitationDialog(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null if onCreate stopped before it was made.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        AbsFamilyBusinessService businessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (businessService != null) {
            // Clears the business service's flag that a family page is on top.
            businessService.setFamilyActivityInTop(false);
        }
        super.onDestroy();
    }
}
