/*
 * Adapts family-level observers and getters to the relation-level interfaces. Relation callbacks
 * are forwarded to the family callback that the wrapped object's runtime type supports, chosen
 * with instanceof. Relation beans are turned into home beans by matching each relation's gid to a
 * home id in a caller-supplied cache list.
 */
package com.calverex.smart.commonbiz.family.utils;

import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyDefaultGetter;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class ShiftObserverConvertUtils {

    /**
     * Output keeps the order of relations and skips any relation with no cached home. A null or
     * empty input gives a new empty list. For example, relation gids [1, 3] against cached homes
     * [1, 2] give [home 1].
     */
    private static List<HomeBean> relation2Home(List<RelationBean> relations, List<HomeBean> cacheList) {
        List<HomeBean> dataList=new ArrayList<>();
        if(relations ==null||relations.isEmpty()){
            return dataList;
        }
        for (RelationBean item : relations) {
          HomeBean bean= find(item,cacheList);
          if(bean!=null){
              dataList.add(bean);
          }
        }
        return dataList;
    }

    /**
     * Returns the first cached home whose id equals the relation's gid, or null when none matches.
     */
    private static HomeBean find(RelationBean item, List<HomeBean> items) {
        for (HomeBean child : items) {
            if(item.getGid()==child.getHomeId()){
                return child;
            }
        }
        return null;
    }


    /**
     * A null observer yields null, not a wrapper. cacheList is read at each notification, so
     * changes made to it later are seen.
     */
    public static OnRelationChangeObserver familyObserver2Relation(OnFamilyChangeObserver observer,List<HomeBean> cacheList) {
        if (observer == null) return null;
        return new OnRelationChangeObserver() {
            @Override
            public void onNotifyNoneRelation(boolean isAll) {

                // The two-variant check comes first so an observer of that type gets the isAll
                // argument. An observer of neither extended type gets nothing.
                if (observer instanceof OnFamilyChangeExObserver2) {
                    ((OnFamilyChangeExObserver2) observer).onNotifyNoneFamily(isAll);
                } else if (observer instanceof OnFamilyChangeExObserver) {
                    ((OnFamilyChangeExObserver) observer).onNotifyNoneFamily();
                }
            }


            @Override
            public void onNotifyAvailableRelationsChanged(List<RelationBean> relationReqBeans, RelationBean currentBean) {
                // Only observers of this type receive list changes, with the current relation
                // resolved against the cache, which may give null.
                if (observer instanceof OnFamilyChangeExObserver2) {
                    ((OnFamilyChangeExObserver2) observer).onNotifyAvailableFamiliesChanged(relation2Home(relationReqBeans,cacheList), find(currentBean,cacheList));
                }

            }

            @Override
            public void onCurrentRelationRemoved(long gid, String name, boolean byAdmin) {
                if (observer instanceof OnFamilyChangeExObserver) {
                    ((OnFamilyChangeExObserver) observer).onCurrentFamilyRemoved(gid, name, byAdmin);
                }
            }

            @Override
            public void onCurrentRelationNameChanged(String newName) {
                if (observer instanceof OnFamilyChangeExObserver) {
                    ((OnFamilyChangeExObserver) observer).onCurrentFamilyNameChanged(newName);
                }
            }

            // Forwarded to every observer, since onFamilyShift is on the base interface.
            @Override
            public void onRelationShift(long newId, String newName) {
                observer.onFamilyShift(newId, newName);
            }
        };
    }


    /**
     * Successful lookups are forwarded as-is. Errors reach only getters of the default-getter
     * type, which receive a family id and name instead of an error.
     */
    public static OnCurrentSpaceGetter currentFamilyGetter2Relation(OnCurrentFamilyGetter getter) {
        return new OnCurrentSpaceGetter() {
            @Override
            public void onCurrentFamilyInfoGet(long familyId, String familyName) {
                getter.onCurrentFamilyInfoGet(familyId, familyName);
            }

            @Override
            public void onError(String errorCode, String error, RelationBean currentBean) {
                if (getter instanceof OnCurrentFamilyDefaultGetter) {
                    // A missing current bean is replaced by a new RelationBean, so the getter
                    // receives that object's unset gid and name.
                    if (currentBean == null) {
                        currentBean = new RelationBean();
                    }
                    getter.onCurrentFamilyInfoGet(currentBean.getGid(), currentBean.getName());
                }
            }
        };
    }
}
