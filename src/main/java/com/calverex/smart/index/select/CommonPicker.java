/*
 * Fluent builder that gathers picker settings and then opens an IndexSelectDialogFragment. A
 * caller gets an instance from one of the two from methods, chains the setters, which only store a
 * value and return this, and ends with show(), which copies every stored setting into a new
 * dialog. The activity, fragment and fragment manager are held weakly so the builder does not keep
 * a screen alive. locateComplete reaches the dialog later by looking it up under the shared tag,
 * so it only has an effect after show() while that dialog is still attached.
 */
package com.calverex.smart.index.select;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.index.select.api.IThingOptionCallback;
import com.calverex.smart.index.select.api.IThingOptionEntity;
import com.calverex.smart.index.select.model.LocatedAreaOptionEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonPicker {
    /**
     * Tag that show uses to find and replace an earlier picker, and that locateComplete uses to
     * find the current one.
     */
    private static final String TAG = "CityPicker";

    private WeakReference<FragmentActivity> mContext;
    private WeakReference<Fragment> mFragment;
    private WeakReference<FragmentManager> mFragmentManager;

    //动画开关
    private boolean enableAnim;
    private int mAnimStyle;

    private LocatedAreaOptionEntity mLocation;
    private IThingOptionCallback mIThingOptionCallback;
    private  boolean openLocation = false;
    private boolean enableSearch  =true ;
    private String title ;
    private List<IThingOptionEntity> mAllOption = new ArrayList<>();

    private CommonPicker() {
    }

    private CommonPicker(FragmentActivity context, Fragment Fragment) {
        mContext = new WeakReference<>(context);
        mFragment = new WeakReference<>(Fragment);
    }

    /**
     * A fragment host uses its child fragment manager, so the dialog is attached under that
     * fragment rather than directly under the activity.
     */
    private CommonPicker(Fragment fragment) {
        this(fragment.getActivity(), fragment);
        mFragmentManager = new WeakReference<>(fragment.getChildFragmentManager());
    }

    /**
     * An activity host has no fragment, so null is stored and the activity's support fragment
     * manager is used instead.
     */
    private CommonPicker(FragmentActivity context) {
        this(context, null);
        mFragmentManager = new WeakReference<>(context.getSupportFragmentManager());
    }

    public static CommonPicker from(Fragment fragment) {
        return new CommonPicker(fragment);
    }

    public static CommonPicker from(FragmentActivity fragmentActivity) {
        return new CommonPicker(fragmentActivity);
    }

    /**
     * 设置动画效果
     * @param theme
     * @return
     */
    public CommonPicker setAnimationStyle(int theme) {
        this.mAnimStyle = theme;
        return this;
    }

    /**
     * 设置定位城市
     * @param located
     * @return
     */
    public CommonPicker setLocatedCity(LocatedAreaOptionEntity located) {
        this.mLocation = located;
        return this;
    }

    /**
     * 设置是否打开动画
     * @param enable
     * @return
     */
    public CommonPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    /**
     * 监听事件，实现IThingOptionCallback接口
     * @param listener
     * @return
     */
    public CommonPicker setOnPickListener(IThingOptionCallback listener) {
        this.mIThingOptionCallback = listener;
        return this;
    }

    /**
     * 设置是否启用定位功能
     * @param openLocation
     * @return
     */
    public CommonPicker setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
        return this;
    }

    /**
     * 设置是否启用搜索功能
     * @param enableSearch
     * @return
     */
    public CommonPicker setEnableSearch(boolean enableSearch) {
        this.enableSearch = enableSearch;
        return this;
    }

    /**
     * 设置 title
     * @param title
     * @return
     */
    public CommonPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 添加数据
     * @param options
     * @return
     */
    public CommonPicker addAllOption(List<IThingOptionEntity> options){
        // Stores the caller's list object itself; the dialog's initData later removes and inserts
        // a located entry at index 0 of this same list, so the caller's list sees those edits.
        this.mAllOption = options;
        return this;
    }

    /**
     * 显示Picker
     */
    public void show() {
        FragmentTransaction ft = mFragmentManager.get().beginTransaction();
        // An earlier picker under the same tag is removed in its own committed transaction, and a
        // fresh transaction is begun because a committed one cannot be reused.
        Fragment fragment = mFragmentManager.get().findFragmentByTag(TAG);
        if (null != fragment) {
            ft.remove(fragment).commit();
            ft = mFragmentManager.get().beginTransaction();
        }
        // The back-stack entry lets the back key pop this transaction and close the dialog.
        ft.addToBackStack(null);

        IndexSelectDialogFragment pickerFragment = IndexSelectDialogFragment.newInstance(enableAnim);
        // Every setting must reach the dialog before it is shown, because its onViewCreated reads
        // them once to build the lists and views.
        pickerFragment.setLocatedCity(mLocation);
        pickerFragment.setAnimationStyle(mAnimStyle);
        pickerFragment.setOnPickListener(mIThingOptionCallback);
        pickerFragment.setEnableSearch(enableSearch);
        pickerFragment.setOpenLocation(openLocation);
        pickerFragment.setTitle(title);
        pickerFragment.addAllOption(mAllOption);
        //显示fragment
        pickerFragment.show(ft, TAG);
    }

    /**
     * 变更定位状态（定位成功、定位失败、重新定位..）
     *
     * @param location
     * @param state
     */
    public void locateComplete(LocatedAreaOptionEntity location, int state) {
        // If no picker is showing under the tag this does nothing; the state code passes untouched
        // to the dialog and on to its adapter.
        IndexSelectDialogFragment pickerFragment = (IndexSelectDialogFragment) mFragmentManager.get().findFragmentByTag(TAG);
        if (pickerFragment != null) {
            pickerFragment.locationChanged(location, state);
        }
    }
}
