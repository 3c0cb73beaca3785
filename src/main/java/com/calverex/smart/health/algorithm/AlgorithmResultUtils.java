/*
 * Builds a body composition result from one scale measurement and the user's profile.
 * getItemAlgorithmResult computes BMI with AlgorithmUtils, passes six inputs (sex, height in cm,
 * weight in kg, BMI, impedance, age) to the NCNN model through getAlgorithmResult, and maps the
 * seven outputs by index onto ScaleDetailData setters. It returns early in stages: an empty result
 * when there is no weight or impedance, only base values when body fat or impedance is zero, and
 * the full set otherwise.
 */
package com.calverex.smart.health.algorithm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.algorithm.bean.ScaleDetailData;
import com.calverex.smart.health.bean.scale.ScaleTrendData;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.ncnnlibrary.NCNNApi;

/**
 * 算法结果工具类
 */
public class AlgorithmResultUtils {
    /**
     * 脂肪率 LBM 瘦体重 计算公式
     * @param weight 体重
     * @param bodyFatRatio 脂肪率
     * @return LBM
     */
    public static String getBodyFatLBM(float weight, float bodyFatRatio) {
        // Lean body mass as weight minus the fat share; e.g. weight 80 and fat 25 give 80 - 20 =
        // "60.0".
        return String.valueOf(weight - (weight * bodyFatRatio / 100));
    }

    /**
     * 1.身体质量指数（BMI）
     *
     * @param weight 体重参数
     * @param height 身高参数
     * @return 算法结果 单位BMI
     */
    public static String getBodyFatBMI(float weight, float height) {
        return AlgorithmUtils.getBodyFatBMI(weight, height);
    }

    /**
     * 获取算法数据
     *
     * @param request 组装数据
     * @return 算法结果
     */
    public static float[] getAlgorithmResult(float[] request) {
        // The model is initialised and destroyed around every single forward call, so each
        // measurement pays the full load cost.
        NCNNApi.init();
        float[] resultFloat = NCNNApi.forward(request);
        NCNNApi.destroy();
        return resultFloat;
    }

    /**
     * 根据数据组装获取算法结果
     *
     * @param userInfo 用户信息
     * @param data     测量数据
     * @return ScaleDetailData
     */
    public static ScaleDetailData getItemAlgorithmResult(UserInfo userInfo, ScaleTrendData data) {
        int sex = userInfo.sex;
        float weight = data.weight;
        float imp = data.body_r;
        float height = userInfo.height;
        // Age is taken at the measurement time gmt_create, not at the current date.
        int age = TimeUtils.getAgeByBirthday(userInfo.birthday, data.gmt_create);
        // 没有测量数据不计算
        if (weight == 0 && imp == 0) {
            // Returned result carries no weight, time or other value.
            L.e("health_data_center", "data is null: " + JSONObject.toJSONString(data));
            return new ScaleDetailData();
        }
        String bmi = getBodyFatBMI(weight, height);
        ScaleDetailData scaleAlgorithmStrategy = new ScaleDetailData();

        L.d("health_data_center", "getItemAlgorithmResult =====>>>> age:" + age + ", sex:" + sex
                + ", weight:" + weight + ", imp:" + imp + ", height:" + height + ", bmi:" + bmi);

        float fat = 0;
        // Stays all zeros when BMI is null; the model output order is 0 fat, 1 water, 2 muscle, 3
        // protein, 4 bones, 5 metabolism, 6 body age.
        float[] resultFloat = new float[7];
        // 2.身体脂肪率
        if (bmi != null && bmi.length() > 0) {
            float[] request = new float[6];
            request[0] = sex; // 性别
            request[1] = height; // 身高 厘米
            request[2] = weight; // 体重 千克
            request[3] = Float.parseFloat(bmi);
            request[4] = imp; // 阻抗
            request[5] = age; // 年龄

            resultFloat = getAlgorithmResult(request);
            // Only a positive fat value is used; otherwise fat stays 0 and the result stops after
            // the base values.
            if (resultFloat[0] > 0) {
                fat = resultFloat[0];
            }
        }

        //设置基础测量数据
        scaleAlgorithmStrategy.setWeight(weight);
        scaleAlgorithmStrategy.setHeight(height);
        scaleAlgorithmStrategy.setTime(data.gmt_create);

        // BMI
        scaleAlgorithmStrategy.setBmi(bmi);
        // 标准体重
        scaleAlgorithmStrategy.setStandardWeight(height, sex);
        scaleAlgorithmStrategy.setWeightControl(scaleAlgorithmStrategy.standardWeight, weight);

        // 心率
        scaleAlgorithmStrategy.setHeart(data.heart);

        //脂肪率 不为0 才有其他指标的数据
        if (fat == 0 || imp == 0) {
            return scaleAlgorithmStrategy;
        }

        // 体脂率
        scaleAlgorithmStrategy.setFat(fat);
        // 脂肪率 LBM 瘦体重 计算公式
        String bodyFatLBM = getBodyFatLBM(weight, fat);
        // 阻抗
        scaleAlgorithmStrategy.setImp(imp);


        // 判断 BMI 数据 为空的情况下 都不做计算
        if (TextUtils.isEmpty(bmi)) {
            return scaleAlgorithmStrategy;
        }

        // 身体水分
        scaleAlgorithmStrategy.setWater(String.valueOf(resultFloat[1]));

        // 肌肉
        scaleAlgorithmStrategy.setMuscle(String.valueOf(resultFloat[2]), bodyFatLBM, String.valueOf(resultFloat[4]));
        // 肌肉率：肌肉重量/体重×100%
        scaleAlgorithmStrategy.setMuscleRatio(scaleAlgorithmStrategy.muscle, weight);

        // 蛋白质
        scaleAlgorithmStrategy.setProtein(String.valueOf(resultFloat[3]));
        // 骨量
        scaleAlgorithmStrategy.setBones(String.valueOf(resultFloat[4]));

        // 基础代谢
        scaleAlgorithmStrategy.setMetabolism(resultFloat[5], weight, scaleAlgorithmStrategy.fat);

        // 身体年龄
        scaleAlgorithmStrategy.setBodyAge(String.valueOf(resultFloat[6]));

        // 内脏脂肪率
        scaleAlgorithmStrategy.setVisceralFat(age, imp, sex, bmi);

        // 身体得分
        scaleAlgorithmStrategy.setBodyScore(bmi, scaleAlgorithmStrategy.fat);

        // 体型
        scaleAlgorithmStrategy.setBodyType(RangeUtils.getBodyType(sex,
                bmi, scaleAlgorithmStrategy.fat));

        // 2 录入其他数据
        // 身高的值转 m
        scaleAlgorithmStrategy.setHeight_m(height / 100);
        // 除脂体重（FFM:fat free mass）
        scaleAlgorithmStrategy.setFfm(weight, scaleAlgorithmStrategy.fat);

        // 体脂重量，体内的脂肪量
        scaleAlgorithmStrategy.setFatMass(weight, scaleAlgorithmStrategy.fat);
        // 体脂指数
        scaleAlgorithmStrategy.setBodyFatIndex(sex, scaleAlgorithmStrategy.fat);
        // 肥胖等级
        scaleAlgorithmStrategy.setFatLevel(bmi);

        return scaleAlgorithmStrategy;
    }

}
