/*
 * Renders any enum-typed data point, named by the dpCode passed in, as a single-choice list and
 * publishes the selected value as a string. When the value-to-label map has entries, it supplies
 * the labels, and range values missing from the map are left out. Without a map, each label is the
 * optional prefix, the raw value and the unit set through setValueUnit. Row ids are getId() plus
 * the raw value, so onOperate recovers the value by dropping that prefix. Publish results reach
 * the Handler as 1327 on success and 1328 on failure.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuncCommonEnumChooseSubItem extends DpFunc {
    private static final String TAG = FuncCommonEnumChooseSubItem.class.getSimpleName();
    /**
     * Holds the same manager that is passed to the superclass constructor.
     */
    private final IThingMqttCameraDeviceManager mIThingSmartCamera;
    private final String dpCode;
    /**
     * Maps DP enum values to display labels; a null or empty map switches to generated labels.
     */
    private final HashMap<String,String> map;
    /**
     * Appended only to generated labels. It starts empty, so nothing is added until setValueUnit
     * is called.
     */
    private String valueUnit = "";
    private final String prefixStr;

    public FuncCommonEnumChooseSubItem(IThingMqttCameraDeviceManager iThingSmartCamera, String dpCode, HashMap<String,String> map, String prefixStr) {
        super(iThingSmartCamera);
        this.mIThingSmartCamera = iThingSmartCamera;
        this.dpCode = dpCode;
        this.map = map;
        this.prefixStr = prefixStr;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        // TAG is static, so every instance returns the same id and row ids differ only by their
        // value suffix.
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(dpCode);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(new SpaceItem());
        EnumSchemaExBean bean = mIThingSmartCamera.querySchemaPropertyByDPCode(dpCode, EnumSchemaExBean.class);
        // Read as a String so each range key can be compared with equals; a null value leaves
        // every row unchecked.
        String currentValue = mIThingSmartCamera.queryValueByDPCode(dpCode, String.class);
        if(bean != null){
            List<String> listModes = bean.getRange();
            for (String key : listModes) {
                IDisplayableItem item;
                if(map == null  || map.isEmpty()){
                    // With prefix "Level ", key "2" and unit "%", the label is "Level 2%" and the
                    // id is "FuncCommonEnumChooseSubItem2".
                    item = DelegateUtil.generateCheckItem(getId() + key, (TextUtils.isEmpty(prefixStr) ? "" : prefixStr) + key + valueUnit, NormaItem.LOCATE.MIDDLE, key.equals(currentValue));
                    dataList.add(item);
                    continue;
                }
                // Range order is kept; the map only filters and labels entries and does not
                // reorder them.
                if(map.containsKey(key)){
                    item = DelegateUtil.generateCheckItem(getId() + key, map.get(key), NormaItem.LOCATE.MIDDLE, key.equals(currentValue));
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, final Handler handler) {
        if (mIThingSmartCamera != null) {
            // For the id "FuncCommonEnumChooseSubItem2" this gives "2", which is published to
            // dpCode as a string.
            String value = id.substring(getId().length());
            mIThingSmartCamera.publishDP(dpCode, value, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1327);
                }

                @Override
                public void onPublishDpsFail(String code, String error) {
                    handler.sendEmptyMessage(1328);
                }
            });
        }
    }

    public void setValueUnit(String valueUnit) {
        // Null or empty input resets the unit to empty, so generated labels never contain the text
        // "null" for the unit.
        this.valueUnit = TextUtils.isEmpty(valueUnit) ? "" : valueUnit;
    }

}
