package com.calverex.smart.family.main.model;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.calverex.smart.family.bean.JoinFamilyResultBean;
import com.calverex.smart.family.repository.JoinFamlyRepository;

/**
 * The join-by-code page's view model: joins the family an invitation code leads to and hands the
 * outcome to the page once.
 */
public class JoinFamilyViewMode extends ViewModel {

    private final SingleLiveEvent<JoinFamilyResultBean> addFamilyObserver = new SingleLiveEvent<>();

    private final JoinFamlyRepository repository = new JoinFamlyRepository();

    public SingleLiveEvent<JoinFamilyResultBean> getAddFamilyObserver() {
        return addFamilyObserver;
    }

    public void onJoinFamilyByCode(Context context, String code) {
        repository.addFamilyByCode(context, code, addFamilyObserver);
    }
}
