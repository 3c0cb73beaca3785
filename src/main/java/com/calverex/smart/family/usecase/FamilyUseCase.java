/*
 * Connects the family pages to the SDK home plugin. Each method forwards to one of the plugin's
 * instances: manager, home, member, cache or data. SDK home and member beans come back as
 * FamilyBean and MemberBean. Two factories, familyCallback and memberListCallback, convert the
 * result, wrap it in BizResponseData and pass errors on unchanged. updateFamily chains a detail
 * fetch after the update, so its caller gets a single answer from the second request.
 * getFamilyListCache and getDefaultFamilyBean read local data and return at once without a
 * request.
 */
package com.calverex.smart.family.usecase;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.family.utils.DataConvertUtil;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Families over the SDK's home plugin: the replies are turned into the family pages' beans.
 */
public class FamilyUseCase implements IFamilyUseCase {

    /**
     * Resolved once when the use case is built; every method below goes through this same plugin
     * service.
     */
    private final IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    @Override
    public void getFamilyList(IFamilyDataCallback<BizResponseData<List<FamilyBean>>> callback) {
        homePlugin.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // toFamilies turns a null home list into an empty one, so the page receives an
                // empty list, never null.
                callback.onSuccess(new BizResponseData<>(toFamilies(homeBeans)));
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Converts one FamilyBean per HomeBean, keeping the SDK's order. A null input yields an empty
     * list, so the result is never null even though the interface allows it.
     */
    private static List<FamilyBean> toFamilies(List<HomeBean> homeBeans) {
        List<FamilyBean> list = new ArrayList<>();
        if (homeBeans != null) {
            for (HomeBean homeBean : homeBeans) {
                list.add(DataConvertUtil.convertToFamilyBean(homeBean));
            }
        }
        return list;
    }

    @Override
    public List<FamilyBean> getFamilyListCache() {
        // No request is made; if the local cache has no list, the caller gets an empty list.
        return toFamilies(homePlugin.getCacheInstance().getHomeListLocalCache());
    }

    @Override
    public void createFamily(CreateFamilyRequestBean request, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // The request's fields go to the SDK in the order name, lon, lat, geoName, rooms. The
        // created home comes back through familyCallback as a converted FamilyBean.
        homePlugin.getHomeManagerInstance().createHome(request.getName(), request.getLon(), request.getLat(),
                request.getGeoName(), request.getRooms(), familyCallback(callback));
    }

    @Override
    public void createDefaultFamily(String name, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // The default family uses 0 for both coordinates, an empty geoName and null rooms. It goes
        // through createFamily, so it gets the same reply path.
        createFamily(new CreateFamilyRequestBean(name, 0, 0, "", null), callback);
    }

    /**
     * Shared by createFamily and getFamilyDetail, and through getFamilyDetail by updateFamily. On
     * success it converts the HomeBean and wraps it; errors pass through as they come.
     */
    private IThingHomeResultCallback familyCallback(IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        return new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                callback.onSuccess(new BizResponseData<>(DataConvertUtil.convertToFamilyBean(bean)));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        };
    }

    @Override
    public void getFamilyDetail(long homeId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // A home instance is made per call for the given id; the detail reply follows the
        // familyCallback path.
        homePlugin.newHomeInstance(homeId).getHomeDetail(familyCallback(callback));
    }

    /** Sends the name, place and address; the reply is the family as it then stands. */
    @Override
    public void updateFamily(long homeId, CreateFamilyRequestBean request, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        // Only name, coordinates and geoName are sent; the request's rooms are not part of an
        // update.
        homePlugin.newHomeInstance(homeId).updateHome(request.getName(), request.getLon(), request.getLat(),
                request.getGeoName(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        callback.onError(code, error);
                    }

                    @Override
                    public void onSuccess() {
                        // The answer comes from a second request. If the detail fetch fails, the
                        // caller receives that error even though the update itself went through.
                        getFamilyDetail(homeId, callback);
                    }
                });
    }

    @Override
    public void getFamilyMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback) {
        // Members and invitations share memberListCallback, which stamps the homeId into each
        // converted bean.
        homePlugin.getMemberInstance().queryMemberList(homeId, memberListCallback(homeId, callback));
    }

    @Override
    public void getInvitationMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback) {
        homePlugin.getMemberInstance().queryInvitationList(homeId, memberListCallback(homeId, callback));
    }

    /**
     * Keeps the SDK's order and converts each entry with MemberUseCase.toMemberBean, which takes
     * the home id from here.
     */
    private IThingGetMemberListCallback memberListCallback(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback) {
        return new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> memberBeans) {
                List<MemberBean> list = new ArrayList<>();
                for (com.calverex.smart.home.sdk.bean.MemberBean m : memberBeans) {
                    list.add(MemberUseCase.toMemberBean(homeId, m));
                }
                callback.onSuccess(new BizResponseData<>(list));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        };
    }

    @Override
    public FamilyBean getDefaultFamilyBean(long homeId) {
        HomeBean homeBean = homePlugin.getDataInstance().getHomeBean(homeId);
        // Reads the data instance only; null when no home with that id is held locally.
        return homeBean == null ? null : DataConvertUtil.convertToFamilyBean(homeBean);
    }

    @Override
    public void transferOwner(long homeId, long memberId, IFamilyDataCallback<Boolean> callback) {
        homePlugin.getMemberInstance().transferOwner(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // Success answers true; a failure reaches the caller only through onError.
                callback.onSuccess(true);
            }
        });
    }

    /**
     * The city of a place comes from a geocoding service, which this app has none of; the place
     * a family keeps is its address, so the lookup answers an error.
     */
    @Override
    public void getCityByLatLon(double lon, double lat, IFamilyDataCallback<LocationCityBean> callback) {
        // The error is delivered at once on the caller's thread, before this method returns, with
        // code NOT_SUPPORTED.
        callback.onError("NOT_SUPPORTED", "No geocoding service");
    }

    @Override
    public void onDestroy() {
        // the SDK's requests hold nothing to release; callers may go on using the use case
    }
}
