/*
 * Turns scene-module records into shapes the React Native side reads: scenes are split into two
 * arrays inside a WritableMap, while execution logs and log details become JSON strings. Each
 * method maps every input item through a ScenePanelUtils converter and then serializes the result
 * with fastjson. None of them keeps state between calls.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.model;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctscenepanelmanager.SceneAndAutoBean;
import com.calverex.smart.rnplugin.trctscenepanelmanager.bean.SceneLog;
import com.calverex.smart.rnplugin.trctscenepanelmanager.bean.SceneLogDetailBean;
import com.calverex.smart.rnplugin.trctscenepanelmanager.utils.ScenePanelUtils;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogItem;

import java.util.ArrayList;
import java.util.List;

public class SceneAndAutoModel {
    private static final String AUTO = "autos";
    private static final String SCENE = "scenes";
    /**
     * For a null or empty list the returned map has no keys at all; otherwise both "autos" and
     * "scenes" are present, and either may be an empty array. Example: three scenes where one has
     * two conditions give an "autos" array of one item and a "scenes" array of two, in input
     * order.
     */
    public WritableMap convertToSceneAndAuto(List<NormalScene> sceneBeanList){
        //返回数据按scenes/autos分类
        WritableMap convertMap = Arguments.createMap();
        if (sceneBeanList != null && sceneBeanList.size() > 0) {
            List<SceneAndAutoBean> autoList = new ArrayList<>();
            List<SceneAndAutoBean> sceneList = new ArrayList<>();
            for (NormalScene sceneBean : sceneBeanList) {
                SceneAndAutoBean sceneAndAutoBean = ScenePanelUtils.Companion.convertToSceneAndAuto(sceneBean);
                List<SceneCondition> conditions = sceneBean.getConditions();
                if(conditions != null && conditions.size() > 0){//有条件判断的是自动化，无条件的是场景
                    autoList.add(sceneAndAutoBean);
                } else{
                    sceneList.add(sceneAndAutoBean);
                }
            }

            // Serializing the beans and parsing the text back yields fastjson arrays and objects,
            // which TRCTCommonUtil then copies into a WritableArray.
            String autoStr = JSON.toJSONString(autoList);
            convertMap.putArray(AUTO, TRCTCommonUtil.parseToWritableArray(JSON.parseArray(autoStr)));

            String sceneStr = JSON.toJSONString(sceneList);
            convertMap.putArray(SCENE, TRCTCommonUtil.parseToWritableArray(JSON.parseArray(sceneStr)));
        }
        return convertMap;
    }

    /**
     * Returns the empty string rather than an empty JSON array when the input is null or empty;
     * otherwise one SceneLog per item, in input order.
     */
    public String convertToSceneLogs(List<ExecuteLogItem> sceneLogList){
        String sceneLogs = "";
        if(sceneLogList != null && sceneLogList.size() > 0){
            List<SceneLog> logList = new ArrayList<>();
            for (ExecuteLogItem executeLogItem : sceneLogList) {
                SceneLog sceneLog = ScenePanelUtils.Companion.convertToSceneLog(executeLogItem);
                logList.add(sceneLog);
            }
            if(logList.size() > 0){
                sceneLogs = JSON.toJSONString(logList);
            }
        }
        return sceneLogs;
    }

    /**
     * Same pattern as convertToSceneLogs: one SceneLogDetailBean per detail in input order, with
     * the empty string for null or empty input.
     */
    public String convertToSceneDetail(List<ExecuteLogDetail> sceneLogDetailList){
        String sceneDetail = "";
        if(sceneLogDetailList != null && sceneLogDetailList.size() > 0){
            List<SceneLogDetailBean> detailBeanList = new ArrayList<>();
            for (ExecuteLogDetail executeLogDetail : sceneLogDetailList) {
                SceneLogDetailBean detailBean = ScenePanelUtils.Companion.convertToSceneLogDetailBean(executeLogDetail);
                detailBeanList.add(detailBean);
            }
            if(detailBeanList.size() > 0){
                sceneDetail = JSON.toJSONString(detailBeanList);
            }
        }
        return sceneDetail;
    }
}
