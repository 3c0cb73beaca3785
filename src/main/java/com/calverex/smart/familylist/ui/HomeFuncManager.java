/*
 * Builds and shows a popup that lists the user's homes, with an entry for home management, and
 * acts as the view for HomeFuncPresenter. show() records the anchor, shows a full-page loader and
 * asks the presenter for the list. The presenter is built with this instance as its view, so
 * updateList, showDialog and getListFailed are where results come back. anchorView also works as
 * an in-flight flag: while it is set, show() refuses new requests, and it is cleared when the
 * popup closes or the request fails.
 */
package com.calverex.smart.familylist.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.familylist.ui.adapter.HomeFamilyAdapter;
import com.calverex.smart.familylist.ui.bean.FamilyItem;
import com.calverex.smart.familylist.ui.presenter.HomeFuncPresenter;
import com.calverex.smart.familylist.ui.util.StatUtil;
import com.calverex.smart.familylist.ui.view.IHomeFuncView;
import com.calverex.smart.familylist.ui.widget.HomeFamilyPopup;
import com.calverex.smart.familylist.ui.widget.HomePhonePopup;
import com.calverex.smart.familylist.ui.widget.PadFamilyPopup;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.ProgressUtils;

import java.util.List;

public class HomeFuncManager implements IHomeFuncView {

    private int getLayout(boolean isPad) {
        return isPad? R.layout.homepage_dialog_family_shift_pad: R.layout.homepage_dialog_family_shift;
    }

    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";

    public interface OnFuncChooseListener {
        void onFamilyManagerClick();
    }

    private HomeFamilyPopup getContainer(boolean isPad) {
        return isPad ? new PadFamilyPopup(activity): new HomePhonePopup(activity);
    }

    private HomeFamilyPopup mHomeFamilyPopup;

    private View mContentView;

    private RecyclerView mFuncListView;

    private HomeFamilyAdapter mAdapter;

    private OnFuncChooseListener mOnFuncChooseListener;

    private HomeFuncPresenter mPresenter;

    private View anchorView;

    private Activity activity;

    public HomeFuncManager(Activity activity) {
        this.activity = activity;
        // Read once at construction, so a change into or out of pad landscape mode does not change
        // an existing manager's layout or popup type.
        boolean isPad = ThingPadUtil.isPadLandScapeMode();
        mHomeFamilyPopup = getContainer(isPad);
        LayoutInflater inflater = LayoutInflater.from(activity);
        mContentView = inflater.inflate(getLayout(isPad), null);
        mFuncListView = mContentView.findViewById(R.id.rv_func);

        // The home-management action opens the family_manage route and reports an event; the
        // home-tap handler also checks it for null before handling a row.
        mOnFuncChooseListener = () -> {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, ACTIVITY_FAMILY_MANAGE));
            StatUtil.setStatEvent("4p2Dftn7A3FS9rgAcFgsc");
        };

        mAdapter = new HomeFamilyAdapter(activity, v -> {
            // Each row view carries its FamilyItem as its tag. Other tags skip the selection but
            // still report the event and close the popup.
            Object tag = v.getTag();
            if (mOnFuncChooseListener != null && tag instanceof FamilyItem) {
                FamilyItem item = (FamilyItem)tag;
                // pending invitation
                if (item.getDealStatus() == 1) {
                    showInvitationDialog(item);
                } else {
                    // The return value of familyChoosed decides whether a full-page loader is
                    // shown while the switch proceeds.
                    if (updateIndex((FamilyItem)tag)) {
                        ProgressUtils.showLoadingViewFullPage(activity);
                    }
                }
            }
            StatUtil.setStatEvent("4nkLHIXlRlUwpXPzZ8euM");
            // The popup closes after any row tap, including a tap on a pending invitation.
            mHomeFamilyPopup.dismiss();
        });
        mContentView.findViewById(R.id.rl_family_manager).setContentDescription(activity.getResources().getString(R.string.auto_test_homepage_familyset));

        mContentView.findViewById(R.id.rl_family_manager).setOnClickListener(v -> {
            if (mOnFuncChooseListener != null) {
                mOnFuncChooseListener.onFamilyManagerClick();
            }
            mHomeFamilyPopup.dismiss();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        mFuncListView.setAdapter(mAdapter);
        mFuncListView.setLayoutManager(linearLayoutManager);
        mPresenter = new HomeFuncPresenter(activity, this);
    }

    @Override
    public void updateList(List<FamilyItem> showItems) {
        L.i("HomeFuncManager", "update family list, item size:" + showItems.size());
        // New items are applied only while the popup is visible; a list that arrives while it is
        // hidden is dropped.
        if (mHomeFamilyPopup.isShowing()) {
            mAdapter.setItems(showItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDialog() {
        ProgressUtils.hideLoadingViewFullPage();
        Boolean isShowing = mHomeFamilyPopup.isShowing();
        if (mContentView != null && !isShowing) {
            L.i("HomeFuncManager", "show family list dialog");
            // The same content view is reused for every showing, so it is marked to be measured
            // again on the next layout pass.
            mContentView.forceLayout();
            // The close callback stops the presenter and clears anchorView, which lets show()
            // start a new request.
            mHomeFamilyPopup.show(mContentView, anchorView, () -> {
                mPresenter.onDestroy();
                anchorView = null;
            });
        } else if (isShowing) {
            L.i("HomeFuncManager", "Don`t need show,now is showing family list dialog");
        } else {
            L.i("HomeFuncManager", "can not show family list dialog");
        }
    }

    @Override
    public void getListFailed(String errorCode, String error) {
        // Cleared first so a failed request never blocks the next show() call, even when the
        // activity is already gone.
        anchorView = null;
        if(activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ProgressUtils.hideLoadingViewFullPage();
        NetworkErrorHandler.showErrorTip(activity, errorCode, error);
    }

    private boolean updateIndex(FamilyItem familyItem) {
        return mPresenter.familyChoosed(familyItem);
    }

    public void show(View anchorView) {
        L.i("HomeFuncManager", "start requesting family list");
        // A request starts only when the popup is closed and no earlier request still holds
        // anchorView; for example, two quick taps start a single request.
        if (!mHomeFamilyPopup.isShowing() && this.anchorView == null) {
            this.anchorView = anchorView;
            ProgressUtils.showLoadingViewFullPage(activity);
            mPresenter.familyRequest();
        } else {
            L.i("HomeFuncManager", "now is showing list dialog, don't requesting");
        }
    }

    private void showInvitationDialog(FamilyItem item) {
        AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (absFamilyBusinessService != null) {
            // Does nothing if no family business service is registered.
            absFamilyBusinessService.showInviteDialog(activity, item.getId(), item.getTitle(), null);
        }
    }

    /**
     * Only the presenter is stopped here; the popup itself is not dismissed.
     */
    public void onDestroy() {
        mPresenter.onDestroy();
    }

    public boolean attachedActivityChanged(Activity activity) {
        // Compares by identity, so only the same activity instance counts as unchanged.
        return this.activity != activity;
    }
}
