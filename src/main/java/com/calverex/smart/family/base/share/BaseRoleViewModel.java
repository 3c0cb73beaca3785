/*
 * Keeps the home id the page works on and hands subclasses the family, permission and custom-role
 * use cases and the user plugin. Each of these comes from a protected factory method, so a
 * subclass or test can return its own. The role-list flow is built lazily: the custom-role use
 * case is made on the first getFamilyRoleListFlow call and reused after that. Each call asks it
 * for whatever homeId is set at that moment, so setHomeId has to come before it.
 */
package com.calverex.smart.family.base.share;

import android.app.Application;

import androidx.annotation.NonNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BaseViewModel;
import com.calverex.smart.family.base.bean.ThingResult;
import com.calverex.smart.family.bean.HomeRoleInfoBean;
import com.calverex.smart.family.main.model.IFamilyCustomRoleUseCase;
import com.calverex.smart.family.main.model.impl.FamilyCustomRoleUseCase;
import com.calverex.smart.family.main.model.impl.FamilyPermissionUseCase;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.interior.api.IThingUserPlugin;

import kotlinx.coroutines.flow.Flow;

/**
 * The base of the view models that show a home's roles: the home they are for and its role list
 * (member, admin and the custom roles) from the custom-role use case.
 */
public class BaseRoleViewModel extends BaseViewModel {

    /**
     * Zero until setHomeId is called; getFamilyRoleListFlow reads it again on every call.
     */
    private long homeId;

    /**
     * Null until the first getFamilyRoleListFlow call, which fills it from createFamilyPmsUseCase;
     * after that the same instance serves every later call.
     */
    private IFamilyCustomRoleUseCase roleUseCase;

    public BaseRoleViewModel(@NonNull Application currApplication) {
        super(currApplication);
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    protected IFamilyCustomRoleUseCase createFamilyPmsUseCase() {
        return new FamilyCustomRoleUseCase();
    }

    protected IFamilyUseCase createFamilyUseCase() {
        return FamilyManagerCoreKit.getFamilyUseCase();
    }

    protected FamilyPermissionUseCase createFamilyPermissionUseCase() {
        return new FamilyPermissionUseCase();
    }

    protected IThingUserPlugin createUserPlugin() {
        return PluginManager.service(IThingUserPlugin.class);
    }

    public Flow<ThingResult<HomeRoleInfoBean>> getFamilyRoleListFlow() {
        if (roleUseCase == null) {
            roleUseCase = createFamilyPmsUseCase();
        }
        return roleUseCase.getHomeRoleList(homeId);
    }
}
