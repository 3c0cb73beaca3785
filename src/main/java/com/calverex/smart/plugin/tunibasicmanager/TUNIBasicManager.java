/*
 * Answers whether a dotted capability schema is available, either through callbacks (canIUse) or
 * as a returned result (canIUseSync), and both follow the same steps. Each call loads a kit table
 * and a basic plugin list from CanIUseDataManager into the instance fields when either is empty.
 * It then splits the schema into non-empty segments and matches the leading segments against kit
 * names and plugin task names. The remaining segments, the matched plugin name and the collected
 * plugin names go to CanIUseDataManager.canUseFunction for the final answer.
 */
package com.calverex.smart.plugin.tunibasicmanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunibasicmanager.bean.SchemaBean;
import com.calverex.smart.plugin.tunibasicmanager.bean.SuccessResult;
import com.calverex.smart.plugin.tunibasicmanager.bean.kit.KitInfoBean;
import com.calverex.smart.plugin.tunibasicmanager.bean.kit.PluginInfoBean;
import com.calverex.smart.plugin.tunibasicmanager.bean.kit.PluginTaskInfoBean;
import com.calverex.smart.plugin.tunibasicmanager.utils.CanIUseDataManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

public class TUNIBasicManager extends ThingBaseUniPlugin implements ITUNIBasicManagerSpec {

    /**
     * Kit entries keyed by the value compared with the first schema segment; on a match, the
     * search uses that kit's plugins instead of basicPluginList.
     */
    private ConcurrentHashMap<String, KitInfoBean> businessKitMap = new ConcurrentHashMap<>(4);
    /**
     * Plugins searched when the first schema segment is not a kit key; replaced together with
     * businessKitMap whenever the caches are reloaded.
     */
    private ArrayList<PluginInfoBean> basicPluginList = new ArrayList<>();

    public TUNIBasicManager(TUNIContext mTUNIContext) {
        super(mTUNIContext);
    }

    @Override
    public void canIUse(SchemaBean schemaBean, ITUNIChannelCallback<ThingPluginResult<SuccessResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if(TextUtils.isEmpty(schemaBean.schema)){
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "schema is empty");
            return;
        }
        SuccessResult successResult = new SuccessResult();
        // Both caches are reloaded whenever either one is empty, so an empty result from
        // getKitInfo leads to another reload on the next call.
        if (basicPluginList.isEmpty() || businessKitMap.size() == 0) {
            Pair<ArrayList<PluginInfoBean>, ConcurrentHashMap<String, KitInfoBean>> kitInfo = CanIUseDataManager.INSTANCE.getKitInfo(getContext());
            basicPluginList = kitInfo.getFirst();
            businessKitMap = kitInfo.getSecond();
        }
        List<String> schemaList = new ArrayList<>();
        // Splitting on a literal dot and dropping empty pieces turns ".a..b." into [a, b]; a
        // schema made only of dots leaves the list empty and fails with "schema is invalid".
        String[] schemaNames = schemaBean.schema.split("\\.");
        for (String schema:schemaNames) {
            if(!TextUtils.isEmpty(schema)){
                schemaList.add(schema);
            }
        }
        String targetPluginName = "";
        ArrayList<PluginInfoBean> targetPluginList;
        if(schemaList.isEmpty()){
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "schema is invalid");
            return;
        }
        // Example "kit.task.method": if "kit" is a key, the search uses a copy of that kit's
        // plugins and the list becomes [task, method]; a lone kit name is enough for true.
        if(businessKitMap.containsKey(schemaList.get(0))){
            if(schemaList.size()==1){
                successResult.result=true;
                TUNIResultUtil.success(success,successResult);
                return;
            }
            targetPluginList = new ArrayList<>(businessKitMap.get(schemaList.get(0)).getPlugins());
            schemaList.remove(0);
        }else{
            targetPluginList = basicPluginList;
        }
        List<String> pluginList = new ArrayList<>();
        // Each plugin visited adds its name, so after a match pluginList holds only the names up
        // to and including the matching plugin; with no match it holds every name and
        // targetPluginName stays empty.
        for (PluginInfoBean pluginInfoBean:targetPluginList) {
            pluginList.add(pluginInfoBean.getName());
            PluginTaskInfoBean task = pluginInfoBean.getTask();
            if(task!=null && TextUtils.equals(schemaList.get(0),task.getName())){
                targetPluginName = pluginInfoBean.getName();
                if(schemaList.size()==1){
                    successResult.result=true;
                    TUNIResultUtil.success(success,successResult);
                    return;
                }
                // With a segment after the task, false is returned only when the methods list and
                // the registered-events list both exist and neither contains it; if either list is
                // null, the decision falls through to canUseFunction.
                if(task.getMethods()!=null && !task.getMethods().contains(schemaList.get(1)) &&
                        task.getRegisterEvents()!=null && !task.getRegisterEvents().contains(schemaList.get(1))){
                    successResult.result = false;
                    TUNIResultUtil.success(success,successResult);
                    return;
                }
                // Drops the task segment so that canUseFunction receives what follows it, e.g.
                // [method]; the break keeps the first plugin whose task name matches.
                schemaList.remove(0);
                break;
            }
        }
        // Exceptions from canUseFunction are reported through fail as "canIUse error" rather than
        // propagating to the caller.
        try {
            successResult.result = CanIUseDataManager.INSTANCE.canUseFunction(getContext(), schemaList, targetPluginName, pluginList);
            TUNIResultUtil.success(success,successResult);
        }catch (Exception e){
            e.printStackTrace();
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "canIUse error");
        }
    }

    /**
     * Same resolution as canIUse, but the answer is returned; empty or invalid schemas and
     * canUseFunction exceptions come back as syncError results.
     */
    @Override
    public ThingPluginResult canIUseSync(SchemaBean schemaBean) {
        if(TextUtils.isEmpty(schemaBean.schema)){
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "schema is empty");
        }
        SuccessResult successResult = new SuccessResult();
        if (basicPluginList.isEmpty() || businessKitMap.size() == 0) {
            Pair<ArrayList<PluginInfoBean>, ConcurrentHashMap<String, KitInfoBean>> kitInfo = CanIUseDataManager.INSTANCE.getKitInfo(getContext());
            basicPluginList = kitInfo.getFirst();
            businessKitMap = kitInfo.getSecond();
        }
        List<String> schemaList = new ArrayList<>();
        String[] schemaNames = schemaBean.schema.split("\\.");
        for (String schema:schemaNames) {
            if(!TextUtils.isEmpty(schema)){
                schemaList.add(schema);
            }
        }
        String targetPluginName = "";
        ArrayList<PluginInfoBean> targetPluginList;
        if(schemaList.isEmpty()){
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "schema is invalid");
        }
        if(businessKitMap.containsKey(schemaList.get(0))){
            if(schemaList.size()==1){
                successResult.result=true;
                return TUNIResultUtil.syncSuccess(successResult);
            }
            targetPluginList = new ArrayList<>(businessKitMap.get(schemaList.get(0)).getPlugins());
            schemaList.remove(0);
        }else{
            targetPluginList = basicPluginList;
        }
        List<String> pluginList = new ArrayList<>();
        for (PluginInfoBean pluginInfoBean:targetPluginList) {
            pluginList.add(pluginInfoBean.getName());
            PluginTaskInfoBean task = pluginInfoBean.getTask();
            if(task!=null && TextUtils.equals(schemaList.get(0),task.getName())){
                targetPluginName = pluginInfoBean.getName();
                if(schemaList.size()==1){
                    successResult.result=true;
                    return TUNIResultUtil.syncSuccess(successResult);
                }
                if(task.getMethods()!=null && !task.getMethods().contains(schemaList.get(1)) &&
                        task.getRegisterEvents()!=null && !task.getRegisterEvents().contains(schemaList.get(1))){
                    successResult.result = false;
                    return TUNIResultUtil.syncSuccess(successResult);
                }
                schemaList.remove(0);
                break;
            }
        }
        try {
            successResult.result = CanIUseDataManager.INSTANCE.canUseFunction(getContext(), schemaList, targetPluginName, pluginList);
            return TUNIResultUtil.syncSuccess(successResult);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when canUseFunction throws, because every other path returns earlier.
        return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "canIUseSync error");
    }
}
