/*
 * Keeps one process-wide registry that decides which rows the camera settings screen shows and in
 * what order. The registry holds three sources of rows: built-in camera functions passed in per
 * call, view delegates registered by tag, and custom items built from SettingItemBean by
 * SettingItemParser. processDisplayItem walks the tag order from outerSort and emits, for each
 * tag, a built-in function first, else a registered delegate, else a custom item. Config from
 * onConfigCustomItem can hide built-in functions by tag. All maps live in the singleton, so
 * anything registered stays until removed and is seen by every caller.
 */
package com.calverex.smart.ipc.panelmore.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleEventObserver;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.DisplayableItemWrapper;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panel.api.IThingCameraSettingItemSorter;
import com.calverex.smart.ipc.panel.api.IThingCameraSettingItemViewDelegate;
import com.calverex.smart.ipc.panel.api.ThingCameraSettingConfigBean;
import com.calverex.smart.ipc.panel.api.bean.SettingItemBean;
import com.calverex.smart.ipc.panelmore.func.FuncDynamicTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicSettingManagerV2 {
    //存储监听的对象
    private Map<String, IThingCameraSettingItemViewDelegate> outerDelegateMap = new HashMap<>();
    /**
     * Gets every delegate passed to registerViewDelegate, including one whose tag was already
     * taken in outerDelegateMap, so it can hold delegates that getViewDelegate will not return.
     */
    private Set<IThingCameraSettingItemViewDelegate> outerDelegateSet = new HashSet<>();
    //存储自定义生成的对象
    private Map<String, IDisplayableItem> outerIpcViewDelegateMap = new HashMap<>();
    /**
     * Stays null until the first onConfigCustomItem call; isConfig and processDisplayItem treat
     * null as "no config".
     */
    private Map<String, ThingCameraSettingConfigBean> configBeanMap;
    private IThingCameraSettingItemSorter sorter;
    private Updater updater;
    private LifecycleEventObserver observer;

    private DynamicSettingManagerV2(){
    }

    public static DynamicSettingManagerV2 getInstance(){
        // Holder is initialized on the first call here, and JVM class initialization guarantees a
        // single instance across threads.
        return Holder.manager;
    }

    private static class Holder{
        private static final DynamicSettingManagerV2 manager = new DynamicSettingManagerV2();
    }



    /**
     * 解析开发者传入的配置列表,按 tag 存储;每次调用先清空旧配置,tag 为空的项忽略
     */
    public void onConfigCustomItem(List<ThingCameraSettingConfigBean> thingCameraSettingConfigBeans) {

        if (configBeanMap==null) {
            configBeanMap = new HashMap<>();
        }

        // Clearing first makes each call replace the previous config instead of merging with it;
        // with duplicate tags in one list, the later bean wins.
        configBeanMap.clear();

        // A null or empty list still leaves the map cleared, so it removes all earlier config.
        if(thingCameraSettingConfigBeans==null || thingCameraSettingConfigBeans.isEmpty()){
            return;
        }

        for(ThingCameraSettingConfigBean item : thingCameraSettingConfigBeans){
            if(!TextUtils.isEmpty(item.getTag())){
                configBeanMap.put(item.getTag(),item);
            }
        }

    }

    public void registerViewDelegate(String settingItemTag, IThingCameraSettingItemViewDelegate settingItemDelegate) {
        // The first delegate registered for a tag wins; a later one with the same tag is kept only
        // in the set below.
        if(!outerDelegateMap.containsKey(settingItemTag)){
            outerDelegateMap.put(settingItemTag,settingItemDelegate);
        }
        outerDelegateSet.add(settingItemDelegate);
    }

    public void registerIpcViewDelegate(String settingItemTag, SettingItemBean settingItemBean) {

        //得到相应的类型
        IDisplayableItem iDisplayableItem = SettingItemParser.parse(settingItemTag,settingItemBean);

        if(iDisplayableItem==null){
            return;//没有数据
        }

        outerIpcViewDelegateMap.put(iDisplayableItem.getId(),iDisplayableItem);
    }

    public void removeViewDelegate(String settingItemTag) {
        // Only the delegate held in the map is taken out of the set, so a second delegate
        // registered under an already-used tag stays in the set.
        if(outerDelegateMap.containsKey(settingItemTag)){
            IThingCameraSettingItemViewDelegate delegate = outerDelegateMap.get(settingItemTag);
            outerDelegateMap.remove(settingItemTag);
            outerDelegateSet.remove(delegate);
        }

        // Runs even when no delegate matched, because custom items use the same tag as their id.
        outerIpcViewDelegateMap.remove(settingItemTag);

    }

    public Set<IThingCameraSettingItemViewDelegate> getOuterDelegateSet() {
        // Returns the field itself, so changes made by the caller change the registry.
        return outerDelegateSet;
    }

    public IThingCameraSettingItemViewDelegate getViewDelegate(String tag) {
        return outerDelegateMap.get(tag);
    }


    public void setSorter(IThingCameraSettingItemSorter processor) {
        this.sorter = processor;
    }

     /**
      * Returns the config bean for the tag, or null for an empty name, before any config is set,
      * or for an unknown tag.
      */
     public ThingCameraSettingConfigBean isConfig(String  typeName){

        if(TextUtils.isEmpty(typeName)){
            return null;
        }

         Map<String, ThingCameraSettingConfigBean> outerMap = configBeanMap;

         if(outerMap==null){
            return null;
         }

        return  outerMap.get(typeName);
    }

     /**
      * Combines supported built-in functions with registered rows in sorter order and returns the
      * display items for the list.
      */
     public List<IDisplayableItem> processDisplayItem(Context context, String deviceCode, List<ICameraFunc> itemArrayList) {//itemArrayList 是所有的设置的元组
        List<ICameraFunc> holders = new ArrayList<>();
        List<String> supportTags = new ArrayList<>();
        Map<String,ICameraFunc> holderMap = new HashMap<>();
        for (ICameraFunc holder : itemArrayList) {
            String supportedTag = holder.dynamicTypeName();
            // Functions with no tag or not supported by the device are dropped; if two share a
            // tag, holderMap keeps the last one.
            if (!TextUtils.isEmpty(supportedTag)
                    && holder.isSupport()) {
                //配置为不可见的项跳过
                ThingCameraSettingConfigBean outerBean;
                // A function is hidden only when config exists for its tag and says not visible; a
                // tag with no config is shown.
                if(configBeanMap!=null
                        && (outerBean = configBeanMap.get(supportedTag))!=null
                        && !outerBean.isVisible()){
                    continue;
                }
                holders.add(holder);
                supportTags.add(supportedTag);
                holderMap.put(supportedTag,holder);
            }
        }
        List<String> sortList = outerSort(deviceCode);
        List<IDisplayableItem> mShowData = new ArrayList<>();
        boolean previousIsTitle = false;
        // Tags from the order that match no source are skipped, so a sorter cannot add rows that
        // were never supplied.
        for (String sortItem : sortList) {
            if (holderMap.containsKey(sortItem)) {
                //连续两个标题时移除前一个
                ICameraFunc func = holderMap.get(sortItem);
                // Removing the entry makes a tag that appears twice in the order emit its built-in
                // rows only once.
                holderMap.remove(sortItem);
                boolean curIsTitle =  func instanceof FuncDynamicTitle;
                // Example: the order title A, title B, switch C gives title B then C, because A's
                // last item is dropped when B arrives. Only built-in rows update previousIsTitle;
                // delegate and custom rows leave it unchanged.
                if (curIsTitle && previousIsTitle) {
                    mShowData.remove(mShowData.size() - 1);
                }
                previousIsTitle = curIsTitle;
                mShowData.addAll(func.getDisplayableItemClassType(context));
            }else if(outerDelegateMap.containsKey(sortItem)){
                IThingCameraSettingItemViewDelegate itemDelegate = DynamicSettingManagerV2.getInstance().getViewDelegate(sortItem);
                if (itemDelegate != null) {
                    // The wrapper records only the tag and the delegate's class name, not the
                    // delegate instance.
                    DisplayableItemWrapper wrapper = new DisplayableItemWrapper(sortItem, itemDelegate.getClass().getName());
                    mShowData.add(wrapper);
                }
            }else if(outerIpcViewDelegateMap.containsKey(sortItem)){
                //存在自定义的数据 则进行添加
                IDisplayableItem itemDelegate = outerIpcViewDelegateMap.get(sortItem);
                mShowData.add(itemDelegate);
            }
        }

        return mShowData;
    }



    public List<String> outerSort(String deviceCode) {
        /*@Param1: 设备ID*/
        /*@Param2: 所有的功能 tag*/
        List<String> result = getAllFuncTag();
        // Without a sorter the tags keep DynamicSettingItemName declaration order; with one, its
        // returned list is used as is, so it may reorder or drop tags.
        if (sorter != null) {
            result = sorter.process(deviceCode, result);
        }

        return result;
    }

    /**
     * 获取到所有的 TAG
     */
    private List<String> getAllFuncTag(){
        DynamicSettingItemName[] ItemName  = DynamicSettingItemName.values();
        List<String> allFunc = new ArrayList<>();
        for (int index = 0; index < ItemName.length; ++index) {
            allFunc.add(ItemName[index].getName());
        }
        return allFunc ;
    }

    public void addCameraSettingActivityLifeCycleObserver(LifecycleEventObserver lifecycleEventObserver){
        // Holds a single observer; a later call replaces the earlier one.
        observer = lifecycleEventObserver;
    }

    public LifecycleEventObserver getObserver(){
        return observer;
    }

    public interface Updater{
        void update();
    }


    public Updater getUpdater() {
        return updater;
    }


    public void setUpdater(Updater updater) {
        this.updater = updater;
    }
}
