/*
 * Loads the family list for HomeFuncPresenter and keeps track of which family is current.
 * requestHomeFuncData first publishes any cached list and then requests a fresh one. Both results
 * are turned into FamilyItems in mDataList, with the item whose id matches the current home id
 * marked as chosen, and the presenter is told to refresh. familyChoose moves the chosen flag
 * within mDataList, asks the family service to switch homes, and has the presenter refresh without
 * a dialog.
 */
package com.calverex.smart.familylist.ui.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.familylist.ui.bean.FamilyChooseRequestBean;
import com.calverex.smart.familylist.ui.bean.FamilyItem;
import com.calverex.smart.familylist.ui.presenter.HomeFuncPresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeFuncModel extends BaseModel implements IHomeFuncModel {

    /**
     * Looked up lazily in updateHomeBeanList; while it stays null, choosing a family still moves
     * the flag but does not call shiftCurrentFamily.
     */
    private AbsFamilyService mAbsFamilyService;

    /**
     * getShowItems returns this same instance, and it is cleared and refilled rather than
     * replaced, so anyone holding the reference sees the new contents.
     */
    private List<FamilyItem> mDataList = new ArrayList<>();

    private final HomeFuncPresenter mPresenter;

    private IFamilyUseCase familyUseCase;

    public HomeFuncModel(Context context, HomeFuncPresenter presenter) {
        super(context, null);
        mPresenter = presenter;
    }

    @Override
    public void requestHomeFuncData() {
        // Fetched once and reused, so onDestroy releases the same use case that made the requests.
        if (familyUseCase == null) {
            familyUseCase = FamilyManagerCoreKit.getFamilyUseCase();
        }
        List<FamilyBean> familyBeans = familyUseCase.getFamilyListCache();
        // A non-empty cache is shown at once; the network result later replaces it, so the
        // presenter can get updateFamilyList(true) twice.
        if (familyBeans != null && familyBeans.size() > 0) {
            L.i( "HomeFuncModel", "  family list has cache +" + familyBeans.size());
            updateHomeBeanList(familyBeans);
            mPresenter.updateFamilyList(true);
        }
        familyUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> list) {
                L.i( "HomeFuncModel", "request family list succeed");
                updateHomeBeanList(list.data);
                mPresenter.updateFamilyList(true);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.i( "HomeFuncModel", "request family list failed, error: " + errorMessage);
                // On failure, any cached items already placed in mDataList stay there.
                mPresenter.getListFailed(errorCode, errorMessage);
            }
        });
    }

    @Override
    public List<FamilyItem> getShowItems() {
        return mDataList;
    }

    @Override
    public boolean familyChoose(FamilyItem familyItem) {
        FamilyChooseRequestBean familyChooseRequestBean = new FamilyChooseRequestBean();
        // Only the id and title are copied; the private overload matches items by home id alone.
        familyChooseRequestBean.setHomeId(familyItem.getId());
        familyChooseRequestBean.setName(familyItem.getTitle());
        return familyChoose(familyChooseRequestBean, new IFamilyDataCallback<BizResponseData<FamilyItem>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyItem> result) {
                mPresenter.updateFamilyList(false);
            }

            // Reached when the requested family is already chosen or its id is not in the list.
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    private void updateHomeBeanList(List<FamilyBean> list) {
        if (mAbsFamilyService == null) {
            mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsFamilyService.class.getName());
        }
        List<FamilyItem> mHomeBeanList = new ArrayList<>();
        // Stays 0 when the service is not found, so no item is marked as chosen unless its home id
        // is 0.
        long curId = 0;
        if (mAbsFamilyService != null) {
            curId = mAbsFamilyService.getCurrentHomeId();
        }
        for (FamilyBean homeBean : list) {
            FamilyItem item = new FamilyItem();
            item.setTitle(homeBean.getFamilyName());
            item.setId(homeBean.getHomeId());
            item.setDealStatus(homeBean.getFamilyStatus());
            item.setInviteName(homeBean.getInviteName());
            // For example, with current id 42 and families 17 and 42, only the second item gets
            // chosen set to true.
            if (curId == homeBean.getHomeId()) {
                item.setChoosed(true);
            } else {
                item.setChoosed(false);
            }
            mHomeBeanList.add(item);
        }
        // Items are built in a separate list first, so mDataList changes only once the whole
        // conversion has finished.
        mDataList.clear();
        mDataList.addAll(mHomeBeanList);
    }

    private boolean familyChoose(FamilyChooseRequestBean request, IFamilyDataCallback<BizResponseData<FamilyItem>> callback) {
        FamilyItem selectedItem = null;
        boolean hasUpdate = false;
        // Items before the target are unchecked as the loop goes. If the target is already chosen,
        // the loop breaks, later items stay as they were, and the method returns false.
        for (FamilyItem iHomeFuncItem : mDataList) {
            if (request.getHomeId() != iHomeFuncItem.getId()) {
                if (!(iHomeFuncItem instanceof FamilyItem)) {
                    continue;
                }
                iHomeFuncItem.setChoosed(false);
            } else {
                // Choosing the current family again stops here, with no switch and no success
                // callback.
                if (iHomeFuncItem.isChoosed()) {
                    break;
                }
                selectedItem = iHomeFuncItem;
                hasUpdate = true;
                iHomeFuncItem.setChoosed(true);

                if (mAbsFamilyService != null) {
                    mAbsFamilyService.shiftCurrentFamily(iHomeFuncItem.getId(), iHomeFuncItem.getTitle());
                }
            }
        }
        // On success the callback gets the newly chosen item; otherwise it gets an error with an
        // empty code.
        if (hasUpdate && callback != null) {
            callback.onSuccess(BizResponseData.success(selectedItem));
        } else {
            callback.onError("", "do not change family");
        }
        return hasUpdate;
    }

    @Override
    public void onDestroy() {
        // The use case exists only if requestHomeFuncData has run.
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }
}
