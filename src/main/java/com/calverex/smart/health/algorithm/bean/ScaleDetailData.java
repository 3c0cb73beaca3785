/*
 * One weighing's raw measures are held as numbers and its derived indicators as strings. The raw
 * setters store their argument as it is. Most indicator setters pass their inputs to a static
 * BodyFatAlgorithm method and keep the string it returns. The setters never read this object's own
 * fields. Where one indicator depends on another (weightControl on standardWeight, muscleRatio on
 * muscle, bodyScore and visceralFat on bmi), the caller must pass in the value it stored earlier,
 * so those setters have to be called in that order.
 */
package com.calverex.smart.health.algorithm.bean;

import com.calverex.smart.health.algorithm.BodyFatAlgorithm;

/**
 * The body report of one weighing: what was measured and the indicators worked out from it
 * (by BodyFatAlgorithm). An indicator that cannot be worked out stays null.
 */
public class ScaleDetailData {
    public float weight;
    public float height;
    public float height_m;
    public long time;
    public float heart;
    public float imp;
    /**
     * The bmi is stored as given and is not computed here, unlike most other indicators.
     */
    public String bmi;
    public String standardWeight;
    public String weightControl;
    public String fat;
    public String water;
    public String muscle;
    public String muscleRatio;
    public String protein;
    public String bones;
    public String metabolism;
    public String bodyAge;
    public String visceralFat;
    public String bodyScore;
    /**
     * The body type is an int stored as given; it is not worked out by BodyFatAlgorithm.
     */
    public int bodyType;
    public String ffm;
    public String fatMass;
    public String bodyFatIndex;
    public String fatLevel;

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHeight_m(float heightM) {
        this.height_m = heightM;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHeart(float heart) {
        this.heart = heart;
    }

    public void setImp(float imp) {
        this.imp = imp;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    /**
     * The result depends only on height and sex, not on the weight measured.
     */
    public void setStandardWeight(float height, int sex) {
        this.standardWeight = BodyFatAlgorithm.getStandardWeight(height, sex);
    }

    public void setWeightControl(String standardWeight, float weight) {
        this.weightControl = BodyFatAlgorithm.getWeightControl(standardWeight, weight);
    }

    /**
     * The float is turned into text before the call. For example, 22.5f becomes "22.5", and a
     * whole value such as 20f becomes "20.0".
     */
    public void setFat(float fat) {
        this.fat = BodyFatAlgorithm.getBodyFat(String.valueOf(fat), false);
    }

    public void setWater(String water) {
        this.water = BodyFatAlgorithm.getWaterRate(water);
    }

    public void setMuscle(String muscle, String lbm, String bone) {
        this.muscle = BodyFatAlgorithm.getMuscleVolume(muscle, lbm, bone);
    }

    public void setMuscleRatio(String muscle, float weight) {
        this.muscleRatio = BodyFatAlgorithm.getMuscleRatio(muscle, weight);
    }

    public void setProtein(String protein) {
        this.protein = BodyFatAlgorithm.getProtein(protein);
    }

    public void setBones(String bones) {
        this.bones = BodyFatAlgorithm.getBoneSalt(bones);
    }

    /**
     * The model's value when it gave one, else the formula from weight and fat.
     */
    public void setMetabolism(float modelValue, float weight, String fat) {
        // For example, a modelValue of 1450.0 is stored as "1450.0". A modelValue of 0 or below,
        // such as -1, falls back to the formula using weight and the fat string.
        this.metabolism = modelValue > 0 ? String.valueOf(modelValue) : BodyFatAlgorithm.getBasalMetabolism(weight, fat);
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = BodyFatAlgorithm.getBodyAge(bodyAge);
    }

    /**
     * The impedance is passed in here rather than read from the imp field, so the two can differ.
     */
    public void setVisceralFat(int age, float imp, int sex, String bmi) {
        this.visceralFat = BodyFatAlgorithm.getVisceralFatGrade(age, imp, sex, bmi);
    }

    public void setBodyScore(String bmi, String fat) {
        this.bodyScore = BodyFatAlgorithm.getBodyScore(bmi, fat);
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * This and setFatMass take the same weight and fat inputs.
     */
    public void setFfm(float weight, String fat) {
        this.ffm = BodyFatAlgorithm.getWeightWithoutFat(weight, fat);
    }

    public void setFatMass(float weight, String fat) {
        this.fatMass = BodyFatAlgorithm.getFatMass(weight, fat);
    }

    public void setBodyFatIndex(int sex, String fat) {
        this.bodyFatIndex = BodyFatAlgorithm.getBodyFatIndex(sex, fat);
    }

    public void setFatLevel(String bmi) {
        // The fat level is derived from bmi alone.
        this.fatLevel = BodyFatAlgorithm.getBodyShape(bmi);
    }
}
