/*
 * Shows up to three linked wheels over a two-level data tree: the first lists the names in
 * data.array, the second the names in the chosen entry's multiArray, and the third the string
 * array of the chosen sub-entry. setData fills the wheels top-down from each level's selectIndex
 * and reports the current names through CallBack. onValueChange refills the lower wheels when an
 * upper one moves, then reports again. Before each report, showNumData nulls the names of wheels
 * beyond the size of data.array.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.bean.ThingPickerMultiBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListSubBean;

public class ThingPickerMulti extends LinearLayout implements ThingPicker.OnValueChangeListener {

    private String thingThemeID;
    private ThingPicker picker_one;
    private ThingPicker picker_two;
    private ThingPicker picker_three;

    /**
     * Holds the data from the last setData. The picker_two branch of onValueChange reads it
     * without a null check, so setData must come before the second wheel can move.
     */
    private ThingPickerMultiBean dateBean;
    /**
     * The name arrays the wheels show, which onValueChange indexes by wheel position.
     * selectThreeList is the same array object as the sub-entry's array, because it is assigned
     * and not copied.
     */
    private String[] selectOneList;
    private String[] selectTwoList;
    private String[] selectThreeList;

    //显示某项的item的index(实时刷新)
    private int selectOneValue;

    //选择的item的name(实时刷新)
    private String selectOneName;
    private String selectTwoName;
    private String selectThreeName;

    private CallBack callBack;
    //需要显示的条目的个数
    private int showItemCount = 3;


    public interface CallBack {
        void run(String one, String two, String three);
    }


    /**
     * Uses a null theme id and the default item count of 3, since no attributes are read.
     */
    public ThingPickerMulti(Context context) {
        super(context);
        init();
    }

    public ThingPickerMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The item count is read before setThingThemeID because init applies the showItemCount
        // field to the wheels.
        setAttributeSet(context, attrs, 0);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
    }

    public ThingPickerMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeSet(context, attrs, defStyleAttr);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
    }

    /**
     * Constructor.
     *
     * @param context       The app context.
     * @param thingThemeId Theme id (theme manager is enable).
     */
    public ThingPickerMulti(Context context, String thingThemeId) {
        // Skips setAttributeSet, so showItemCount stays at 3.
        super(context);
        setThingThemeID(thingThemeId);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        init();
    }

    /**
     * @param number 需要显示的条目的个数
     */
    public void setShowItemCount(int number) {
        // Only forwards to the wheels; the showItemCount field keeps its old value, and init
        // applies that field again.
        picker_one.setShowItemCount(number);
        picker_two.setShowItemCount(number);
        picker_three.setShowItemCount(number);
    }

    /**
     * 中间选中的条目的上下横线是否显示
     *
     * @param isShowLine true表示显示，false表示不显示
     */
    public void setSelectLine(boolean isShowLine) {
        picker_one.setSelectLine(isShowLine);
        picker_two.setSelectLine(isShowLine);
        picker_three.setSelectLine(isShowLine);
    }

    private void setAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyleAttr, 0);
        showItemCount = attributesArray.getInteger(R.styleable.NumberPicker_showItemCount, 3);
        attributesArray.recycle();
    }

    private void init() {
        // All three wheels start hidden, and setData makes the needed ones visible.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_thing_picker_multi, this);
        picker_one = (ThingPicker) findViewById(R.id.picker_one);
        picker_one.setThingThemeID(thingThemeID);
        picker_one.setOnValueChangedListener(this);
        picker_one.setVisibility(View.GONE);

        picker_two = (ThingPicker) findViewById(R.id.picker_two);
        picker_two.setThingThemeID(thingThemeID);
        picker_two.setOnValueChangedListener(this);
        picker_two.setVisibility(View.GONE);

        picker_three = (ThingPicker) findViewById(R.id.picker_three);
        picker_three.setThingThemeID(thingThemeID);
        picker_three.setOnValueChangedListener(this);
        picker_three.setVisibility(View.GONE);

        setShowItemCount(showItemCount);
    }

    /**
     * Null data returns without replacing the callback. One entry shows the first wheel, two show
     * the first two, and three or more show all three.
     */
    public void setData(ThingPickerMultiBean data, CallBack callBack) {
        if (data == null) {
            return;
        }
        this.callBack = callBack;
        this.dateBean = data;

        // Wheels are only made visible here and never hidden again, so a later call with fewer
        // entries leaves the earlier wheels shown.
        if (data.array != null) {
            if (data.array.size() == 1) {
                picker_one.setVisibility(View.VISIBLE);
            } else if (data.array.size() == 2) {
                picker_one.setVisibility(View.VISIBLE);
                picker_two.setVisibility(View.VISIBLE);
            } else if (data.array.size() >= 3) {
                picker_one.setVisibility(View.VISIBLE);
                picker_two.setVisibility(View.VISIBLE);
                picker_three.setVisibility(View.VISIBLE);
            }
        }

        if (data.array == null || data.array.size() <= 0)
            return;

        //联动数据
        try {
            setPickerOneShowData();
            ThingPickerMultiListBean mListBean = data.array.get(data.selectIndex);
            // selectOneValue follows data.selectIndex so that a later move on the second wheel
            // looks up the right first-level entry.
            selectOneValue = data.selectIndex;
            if (mListBean != null) {
                setPickerTwoShowData(mListBean);
            }
            if (mListBean != null) {
                // The third wheel is filled only when the entry's selectIndex lies inside
                // multiArray and that sub-entry is not null.
                if (mListBean.multiArray != null && mListBean.multiArray.size() > mListBean.selectIndex && mListBean.multiArray.get(mListBean.selectIndex) != null) {
                    ThingPickerMultiListSubBean mSubBean = mListBean.multiArray.get(mListBean.selectIndex);
                    if (mSubBean != null) {
                        setPickerThreeShowData(mSubBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The names the wheels show now, as onValueChange reads them after a move.
        if (selectOneList != null && selectOneList.length > picker_one.getValue()) {
            selectOneName = selectOneList[picker_one.getValue()];
        }
        if (selectTwoList != null && selectTwoList.length > picker_two.getValue()) {
            selectTwoName = selectTwoList[picker_two.getValue()];
        }
        if (selectThreeList != null && selectThreeList.length > picker_three.getValue()) {
            selectThreeName = selectThreeList[picker_three.getValue()];
        }
        // Reports the starting names once, with the names of wheels beyond the array size set to
        // null.
        if (callBack != null) {
            showNumData();
            callBack.run(selectOneName, selectTwoName, selectThreeName);
        }
    }

    private void setPickerOneShowData() {
        picker_one.setMinValue(0);
        // setData has already checked that the array is not empty. A null entry leaves a null name
        // in its slot.
        picker_one.setMaxValue(dateBean.array.size() - 1);
        selectOneList = new String[dateBean.array.size()];
        for (int i = 0; i < dateBean.array.size(); i++) {
            if (dateBean.array.get(i) != null) {
                selectOneList[i] = dateBean.array.get(i).name;
            }
        }

        picker_one.setValue(dateBean.selectIndex);
        picker_one.setDisplayedValues(selectOneList);
    }

    private void setPickerTwoShowData(ThingPickerMultiListBean listBean) {
        if (listBean == null || listBean.multiArray == null || listBean.multiArray.size() < 0) {
            return;
        }

        // Rebuilds the second wheel's names and moves it to the entry's stored selectIndex, so
        // changing the first wheel resets the second to that index instead of keeping its
        // position.
        selectTwoList = new String[listBean.multiArray.size()];
        for (int i = 0; i < listBean.multiArray.size(); i++) {
            selectTwoList[i] = listBean.multiArray.get(i).name;
        }
        picker_two.setMinValue(0);
        picker_two.setMaxValue(listBean.multiArray.size() - 1);
        picker_two.setValue(listBean.selectIndex);
        picker_two.setDisplayedValues(selectTwoList);
    }

    private void setPickerThreeShowData(ThingPickerMultiListSubBean threeBean) {
        if (threeBean == null) {
            return;
        }
        picker_three.setMinValue(0);
        // The max value changes only for a non-empty array. A null array leaves the previous names
        // and selectThreeList in place, while the position still moves to selectIndex.
        if (threeBean.array != null && threeBean.array.length > 0) {
            picker_three.setMaxValue(threeBean.array.length - 1);
        }
        picker_three.setValue(threeBean.selectIndex);
        if (threeBean.array != null) {
            selectThreeList = threeBean.array;
            picker_three.setDisplayedValues(threeBean.array);
        }

    }

    @Override
    public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
        if (picker.getId() == R.id.picker_one) {
            // Remembers the new first-level index for later second-wheel moves, then refills the
            // second and third wheels from the new entry's stored selectIndex values.
            selectOneValue = newVal;
            if (dateBean!=null&&dateBean.array != null && dateBean.array.get(newVal) != null) {
                ThingPickerMultiListBean mListBean = dateBean.array.get(newVal);
                setPickerTwoShowData(mListBean);
                if (mListBean.multiArray != null && mListBean.multiArray.size() > mListBean.selectIndex) {
                    setPickerThreeShowData(mListBean.multiArray.get(mListBean.selectIndex));
                }
            }
        } else if (picker.getId() == R.id.picker_two) {
            // Returns without reporting when the current first-level entry or its multiArray is
            // missing.
            if (dateBean.array == null || dateBean.array.size() < selectOneValue || dateBean.array.get(selectOneValue) == null || dateBean.array.get(selectOneValue).multiArray == null) {
                return;
            }
            ThingPickerMultiListSubBean threeBean = null;
            // A position beyond multiArray passes null, which setPickerThreeShowData ignores, so
            // the third wheel keeps its old names.
            if (dateBean.array.get(selectOneValue).multiArray.size() > newVal) {
                threeBean = dateBean.array.get(selectOneValue).multiArray.get(newVal);
            }
            setPickerThreeShowData(threeBean);
        }

        // Names are read at the wheels' positions after any refill. After a first-wheel move, for
        // example, they follow the new entry's stored selectIndex values.
        if (selectOneList != null && selectOneList.length > picker_one.getValue()) {
            selectOneName = selectOneList[picker_one.getValue()];
        }
        if (selectTwoList != null && selectTwoList.length > picker_two.getValue()) {
            selectTwoName = selectTwoList[picker_two.getValue()];
        }

        if (selectThreeList != null && selectThreeList.length > picker_three.getValue()) {
            selectThreeName = selectThreeList[picker_three.getValue()];
        }

        if (callBack != null) {
            showNumData();
            callBack.run(selectOneName, selectTwoName, selectThreeName);
        }

    }

    //是否循环
    public void setWrapSelectorWheel(boolean isWrap) {
        picker_one.setWrapSelectorWheel(isWrap);
        picker_two.setWrapSelectorWheel(isWrap);
        picker_three.setWrapSelectorWheel(isWrap);
    }

    private void showNumData() {
        // With two first-level entries only the third name is cleared; with one entry both the
        // second and third are cleared. Three or more entries keep all names.
        if (dateBean.array != null && dateBean.array.size() == 1) {   //显示第一组数据
            selectTwoName = null;
            selectThreeName = null;
        } else if (dateBean.array != null && dateBean.array.size() == 2) {//显示第两组数据
            selectThreeName = null;
        }
    }
}
