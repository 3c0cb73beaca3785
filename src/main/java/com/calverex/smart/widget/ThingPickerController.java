package com.calverex.smart.widget;

import android.content.Context;

import com.calverex.smart.widget.bean.ThingPickerDataBean;
import com.calverex.smart.widget.picker.api.IThingPickerController;

/**
 * ThingPicker 的配置控制器
 */
public class ThingPickerController implements IThingPickerController {
    /**
     * Per controller: each controller reads and writes its own bean, set up by getInstance.
     */
    private ThingPickerDataBean bean ;

    private ThingPickerController() {
        // 初始化数据对象
        bean = new ThingPickerDataBean();
    }

    /**
     * Not a singleton. Each call builds a new controller and a new bean.
     */
    public static ThingPickerController getInstance() {
        ThingPickerController thingPickerController = new ThingPickerController();
        ThingPickerDataBean bean = new ThingPickerDataBean();
        thingPickerController.init(bean);
        return thingPickerController;
    }

    // 初始化
    private void init(ThingPickerDataBean dataBean) {
        bean = dataBean;
    }

    // 设置主题
    public IThingPickerController setThemeId(String thingThemeId) {
        // Setters return this so calls can be chained before build or buildView.
        bean.thingThemeId = thingThemeId;
        return this;
    }


    /**
     * 设置监听
     *
     * @param listener 监听
     * @return
     */
    public IThingPickerController setListener(ThingPicker.OnValueChangeListener listener) {
        bean.onValueChangedListener = listener;
        return this;
    }


    /**
     * 设置是否可以循环滚动滚动
     *
     * @param wrapSelectorWheel
     * @return
     */
    public IThingPickerController setWrapSelectorWheel(boolean wrapSelectorWheel) {
        bean.wrapSelectorWheel = wrapSelectorWheel;
        return this;
    }


    /**
     * 设置展示的范围和当前选中的值
     *
     * @param min
     * @param max
     * @param value
     * @return
     */
    public IThingPickerController setValue(int min, int max, int value) {
        // Stored as given. Nothing here checks that min <= value <= max.
        bean.minValue = min;
        bean.maxValue = max;
        bean.value = value;
        return this;
    }

    /**
     * 设置Item格式化器
     *
     * @param formatter
     * @return
     */
    public IThingPickerController setFormatter(ThingPicker.Formatter formatter) {
        bean.formatter = formatter;
        return this;
    }


    /**
     * 设置显示的条目数
     *
     * @param count
     * @return
     */
    public IThingPickerController setShowItemCount(int count) {
        bean.itemCount = count;
        return this;
    }

    /**
     * ==设置显示的数据==
     * ==不会生成显示的Icon==
     *
     * @param array
     * @return
     */
    public IThingPickerController setDisplayedData(String[] array) {
        bean.displayedValues = array;
        return this;
    }

    /**
     * ==设置显示的数据和图标==
     * ==需要注意每列的数据员数量==
     *
     * @param array
     * @return
     */
    public IThingPickerController setDisplayedData(String[] array, String[] iconArrays) {
        bean.displayedValues = array;
        // Icons are stored next to the values as given. Their lengths are not compared here.
        bean.displayedIcons = iconArrays;
        return this;
    }

    /**
     * ==设置显示的数据和图标==
     * ==需要注意每列的数据单位数量==
     *
     * @param array
     * @param resIds
     * @return
     */
    public IThingPickerController setDisplayedData(String[] array, int[] resIds) {
        bean.displayedValues = array;
        bean.displayedResIds = resIds;
        return this;
    }

    /**
     * 个性设置Line
     *
     * @param isShowLine
     * @return
     */
    public IThingPickerController setSelectLine(boolean isShowLine) {
        bean.isShowLine = isShowLine;
        return this;
    }

    // 绑定控件
    public void build(ThingPicker picker) {
        // A null picker is ignored.
        if (null != picker) {
            picker.setData(bean);
        }
    }

    public ThingPicker buildView(Context context) {
        ThingPicker picker = new ThingPicker(context);
        // This controller's bean is handed over. Changes made through this controller after this
        // call go to that same bean object.
        picker.setData(bean);
        return picker;
    }


}
