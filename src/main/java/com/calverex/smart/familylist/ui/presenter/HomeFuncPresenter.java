/*
 * Connects the family-list view to HomeFuncModel. View actions are passed to the model. The model
 * calls back updateFamilyList or getListFailed, which push the model's current items, or the
 * error, to the view. The presenter creates its own model and passes itself in as the model's
 * callback target.
 */
package com.calverex.smart.familylist.ui.presenter;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.familylist.ui.bean.FamilyItem;
import com.calverex.smart.familylist.ui.model.HomeFuncModel;
import com.calverex.smart.familylist.ui.model.IHomeFuncModel;
import com.calverex.smart.familylist.ui.view.IHomeFuncView;

public class HomeFuncPresenter extends BasePresenter{

    private IHomeFuncModel mModel;

    private IHomeFuncView mView;

    public HomeFuncPresenter(Context context,IHomeFuncView view) {
        super(context);
        mView = view;
        mModel = new HomeFuncModel(context,this);
    }

    public boolean familyChoosed(FamilyItem familyItem){
        return mModel.familyChoose(familyItem);
    }

    public void familyRequest(){
        mModel.requestHomeFuncData();
    }

    /**
     * The model passes true after a list load, from cache or network, and false after a family
     * switch.
     */
    public void updateFamilyList(boolean showDialog){
        L.i("HomeFuncManager", "receive update list message");
        mView.updateList(mModel.getShowItems());
        if (showDialog)
            mView.showDialog();
    }

    public void getListFailed(String code,String msg){
        L.i("HomeFuncManager", "getListFailed list "  + code + ","+ msg);

        mView.getListFailed(code,msg);
    }

    /**
     * Releases the base presenter first and then the model's use case; the cast holds because the
     * constructor always creates a HomeFuncModel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel)mModel).onDestroy();
    }
}
