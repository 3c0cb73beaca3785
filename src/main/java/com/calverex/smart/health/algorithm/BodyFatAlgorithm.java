/*
 * Static helpers turn raw body-composition readings, passed as numeric strings or floats, into
 * display strings for a body fat scale. Many methods parse the input with BigDecimal, round it
 * with HALF_UP, pass it through AlgorithmUtils.getBoundaryValue with fixed bounds, and return null
 * when the input is empty or the result is not positive. Others derive new figures from several
 * readings, such as fat mass, lean mass, standard weight, basal metabolism, visceral fat grade and
 * an overall score. The methods share no state and need no call order; sex is coded 1 for male and
 * 2 for female.
 */
package com.calverex.smart.health.algorithm;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;

/**
 * 体脂仪算法集合
 */
public class BodyFatAlgorithm {

    /**
     * Fat mass is weight times the fat percentage over 100, kept to 2 places; for example, 60 kg
     * at "20" gives "12.00". A negative product yields an empty string rather than null.
     */
    public static String getFatMass(float weight, String fat) {
        String fatMass = new BigDecimal(weight).multiply(new BigDecimal(fat)).divide(new BigDecimal(100), 2,
            RoundingMode.HALF_UP).toString();
        return Float.parseFloat(fatMass) < 0 ? "" : fatMass;
    }

    /**
     * Returns weight minus standard weight, so the result is negative when under the standard; for
     * example, 70 and "63" give "7". The result has no fixed scale because new BigDecimal(float)
     * keeps the float's exact binary value.
     */
    public static String getWeightControl(String standardWeight, float weight) {
        if (TextUtils.isEmpty(standardWeight)) {
            return null;
        }
        return new BigDecimal(weight).subtract(new BigDecimal(standardWeight)).toString();
    }

    /**
     * The ratio is rounded to 3 places before scaling by 100, so the percentage keeps 3 decimals;
     * for example, "45" over 60 kg gives 0.750, then "75.000". A weight of 0 makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static String getMuscleRatio(String muscle, float weightKg) {
        if (TextUtils.isEmpty(muscle)) {
            return null;
        }
        return new BigDecimal(muscle).divide(new BigDecimal(weightKg), 3, RoundingMode.HALF_UP)
            .multiply(new BigDecimal(100)).toString();
    }

    /**
     * 标准体重
     * 
     * @param sex 性别 1为男2为女
     * @param height 身高
     */
    public static String getStandardWeight(float height, int sex) {
        // Stays null for any sex other than 1 or 2, or when the height is at or below that sex's
        // threshold. For example, a male at 175 gives (175 - 80) * 0.7 = "66.5", and a female at
        // 160 gives (160 - 70) * 0.6 = "54.0".
        String standardWeight = null;
        if (sex == 1 && height > 80) {
            standardWeight = new BigDecimal(height).subtract(BigDecimal.valueOf(80L))
                .multiply(BigDecimal.valueOf(0.7d)).toString();
        } else if (sex == 2 && height > 70) {
            standardWeight = new BigDecimal(height).subtract(BigDecimal.valueOf(70L))
                .multiply(BigDecimal.valueOf(0.6d)).toString();
        }
        return standardWeight;
    }

    /**
     * The fat percentage is used twice: as a double to pick the band, and as a fraction rounded to
     * 2 places for the formula. For example, male "15" gives 0.15 * 10 + 2 = "3.5", and female
     * "30" gives (0.30 * 20 + 5) / 3 = 3.67, shown as "3.7". A null or non-numeric fat throws
     * while parsing.
     */
    public static String getBodyFatIndex(int sex, String fat) {
        double dfat = Double.parseDouble(fat);
        BigDecimal bfat = new BigDecimal(fat).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal temp = null;

        if (sex == 1) {
            if (5 >= dfat) {
                temp = bfat.multiply(new BigDecimal(40));
            } else if (5 < dfat && dfat < 10) {
                temp = bfat.multiply(new BigDecimal(20)).add(new BigDecimal(1));
            } else if (10 <= dfat && dfat < 20) {
                temp = bfat.multiply(new BigDecimal(10)).add(new BigDecimal(2));
            } else if (20 <= dfat && dfat < 25) {
                temp = bfat.multiply(new BigDecimal(20));
            } else if (25 <= dfat && dfat < 35) {
                temp = bfat.multiply(new BigDecimal(10)).add(new BigDecimal("2.5"));
            } else if (35 <= dfat && dfat < 45) {
                temp = bfat.multiply(new BigDecimal(10)).add(new BigDecimal("2.5"));
            } else if (45 <= dfat) {
                temp = bfat.multiply(new BigDecimal(140)).divide(new BigDecimal(9), 1, RoundingMode.HALF_UP);
            }
        } else if (sex == 2) {
            if (5 >= dfat) {
                temp = bfat.multiply(new BigDecimal(40));
            } else if (5 < dfat && dfat < 20) {
                temp = bfat.multiply(new BigDecimal(20)).add(new BigDecimal(5)).divide(new BigDecimal(3), 1,
                    RoundingMode.HALF_UP);
            } else if (20 <= dfat && dfat < 35) {
                temp = bfat.multiply(new BigDecimal(20)).add(new BigDecimal(5)).divide(new BigDecimal(3), 1,
                    RoundingMode.HALF_UP);
            } else if (35 <= dfat && dfat < 40) {
                temp = bfat.multiply(new BigDecimal(20)).subtract(new BigDecimal(3));
            } else if (40 <= dfat && dfat < 45) {
                temp = bfat.multiply(new BigDecimal(20)).subtract(new BigDecimal(3));
            } else if (45 <= dfat && dfat < 50) {
                temp = bfat.multiply(new BigDecimal(20)).subtract(new BigDecimal(3));
            } else if (50 <= dfat) {
                temp = bfat.multiply(new BigDecimal(14));
            }
        }

        // A sex other than 1 or 2 leaves temp unset, so the method returns null.
        if (temp != null) {
            return temp.setScale(1, RoundingMode.HALF_UP).toString();
        }

        return null;
    }

    /**
     * Rounds to one decimal before bounding, so "18.26" becomes "18.3" before the 5 to 70 bounds
     * are applied.
     */
    public static String getBodyFat(String fat, Boolean useAthleteMode) {
        if (TextUtils.isEmpty(fat)) {
            return null;
        }
        String bFat = new BigDecimal(fat).setScale(1, RoundingMode.HALF_UP).toString();
        return AlgorithmUtils.getBoundaryValue(bFat, "5", "70");
    }

    /**
     * Bands use exclusive upper edges, so a BMI of exactly 24 falls in shape 2. Shapes run 0 to 4,
     * and an empty BMI yields the sentinel "-1" rather than null.
     */
    public static String getBodyShape(String bmi) {
        if (TextUtils.isEmpty(bmi)) {
            return "-1";
        }
        double dbmi = Double.parseDouble(bmi);
        int shape = 0;

        if (dbmi < 18.5) {
            shape = 0;
        } else if (dbmi < 24) {
            shape = 1;
        } else if (dbmi < 28) {
            shape = 2;
        } else if (dbmi < 32) {
            shape = 3;
        } else {
            shape = 4;
        }

        return String.valueOf(shape);
    }

    /**
     * Lean mass is weight minus fat mass, with fat mass first rounded to 2 places; for example, 60
     * kg at "20" gives 60 - 12.00 = "48.0". A zero weight, or any result that is not positive,
     * returns null.
     */
    public static String getWeightWithoutFat(float weightKg, String fat) {
        if(TextUtils.isEmpty(fat) || weightKg == 0f){
            return null;
        }
        String weightAndFatRate = new BigDecimal(weightKg).multiply(new BigDecimal(fat)).divide(new BigDecimal(100),
            2, RoundingMode.HALF_UP).toString();
        String bodyFatLBM = new BigDecimal(weightKg).subtract(new BigDecimal(weightAndFatRate)).setScale(1,
            RoundingMode.HALF_UP).toString();
        if (Double.parseDouble(bodyFatLBM) > 0) {
            return bodyFatLBM;
        }
        return null;
    }

    public static String getWaterRate(String water) {
        if (TextUtils.isEmpty(water)) {
            return null;
        }
        // Reassigns the parameter with the value rounded to one decimal, then bounds it between 20
        // and 70.
        water = new BigDecimal(water).setScale(1, RoundingMode.HALF_UP).toString();
        return AlgorithmUtils.getBoundaryValue(water, "20", "70");
    }

    public static String getMuscleVolume(String muscle, String lbm, String bone) {
        if (TextUtils.isEmpty(muscle)) {
            return null;
        }
        // Rounds and bounds the muscle value first. When both lbm and bone are present, it caps
        // the value at lbm minus bone; for example, muscle "45.3" with lbm "48" and bone "3.2"
        // gives min(45.3, 44.8) = "44.8".
        String bMuscle = new BigDecimal(muscle).setScale(1, RoundingMode.HALF_UP).toString();
        bMuscle = AlgorithmUtils.getBoundaryValue(bMuscle, "17", "62");
        if (!TextUtils.isEmpty(lbm) && !TextUtils.isEmpty(bone)) {
            BigDecimal temp = new BigDecimal(lbm).subtract(new BigDecimal(bone));
            bMuscle = new BigDecimal(bMuscle).min(temp).setScale(1, RoundingMode.HALF_UP).toString();
        }
        if (Double.parseDouble(bMuscle) > 0) {
            return bMuscle;
        }
        return null;
    }

    /**
     * BMR is 370 + 21.6 * weight * (1 - fat / 100); for example, 60 kg at "20" gives 370 + 1296 *
     * 0.80 = "1406.8", which is then bounded between 900 and 2500.
     */
    public static String getBasalMetabolism(float weightKg, String bodyFat) {
        if (weightKg == 0.f || TextUtils.isEmpty(bodyFat)) {
            return null;
        }
        BigDecimal temp = new BigDecimal(1).subtract(new BigDecimal("0.01").multiply(new BigDecimal(bodyFat)));
        BigDecimal bmr = new BigDecimal(370).add(new BigDecimal("21.6").multiply(new BigDecimal(weightKg)).multiply(temp));
        String bmrValue = bmr.setScale(1, RoundingMode.HALF_UP).toString();
        return AlgorithmUtils.getBoundaryValue(bmrValue, "900", "2500");
    }

    public static String getVisceralFatGrade(int age, float resistance, int sex, String bmi) {
        // Rejects unknown sex, ages under 18, a zero resistance, resistance above 5000 and an
        // empty BMI before any arithmetic.
        if (sex == 0 || age < 18 || resistance == 0.f || TextUtils.isEmpty(bmi) || resistance > 5000) {
            return null;
        }
        String grade = null;
        if (sex == 1) {
            // Each term is rounded to 2 places before summing. For example, a male with BMI "24",
            // resistance 500 and age 30 gives 13.20 + 3.50 + 4.50 - 15 = "6.2", which is then
            // bounded between 1 and 30.
            String bodyFatBMICoefficient = new BigDecimal(String.valueOf(0.55)).multiply(new BigDecimal(bmi))
                .setScale(2, RoundingMode.HALF_UP).toString();
            String resistanceCoefficient = new BigDecimal(String.valueOf(0.007)).multiply(
                new BigDecimal(resistance)).setScale(2, RoundingMode.HALF_UP).toString();
            String ageCoefficient = new BigDecimal(String.valueOf(0.15)).multiply(new BigDecimal(age)).setScale(2,
                RoundingMode.HALF_UP).toString();

            grade = new BigDecimal(bodyFatBMICoefficient).add(new BigDecimal(resistanceCoefficient)).add(
                new BigDecimal(ageCoefficient)).subtract(new BigDecimal(15)).setScale(1, RoundingMode.HALF_UP).toString();
        } else if (sex == 2) {
            String bodyFatBMICoefficient = new BigDecimal(String.valueOf(0.43)).multiply(new BigDecimal(bmi))
                .setScale(2, RoundingMode.HALF_UP).toString();
            String resistanceCoefficient = new BigDecimal(String.valueOf(0.0055)).multiply(
                new BigDecimal(resistance)).setScale(2, RoundingMode.HALF_UP).toString();
            String ageCoefficient = new BigDecimal(String.valueOf(0.05)).multiply(new BigDecimal(age)).setScale(2,
                RoundingMode.HALF_UP).toString();

            grade = new BigDecimal(bodyFatBMICoefficient).add(new BigDecimal(resistanceCoefficient)).add(
                new BigDecimal(ageCoefficient)).subtract(new BigDecimal(11)).setScale(1, RoundingMode.HALF_UP).toString();
        }
        grade = AlgorithmUtils.getBoundaryValue(grade, "1", "30");
        if (Double.parseDouble(grade) > 0) {
            return grade;
        }
        return null;
    }

    /**
     * Only for the one listed product id: a visceral fat value below 1 is replaced by a random
     * value from "1.0" to "1.9". Any other product returns the input unchanged, without parsing
     * it.
     */
    public static String getRfVisceralFat(String visceralFat, String productId) {
        if ("rs9dizfg".equals(productId)) {
            if (Double.parseDouble(visceralFat) < 1) {
                return getRandomValue(1);
            }
        }
        return visceralFat;
    }

    public static String getProtein(String protein) {
        if (TextUtils.isEmpty(protein)) {
            return null;
        }
        // Rounds to one decimal, bounds it between 5 and 24, and returns null if the result is not
        // positive.
        String mProtein = new BigDecimal(protein).setScale(1, RoundingMode.HALF_UP).toString();
        mProtein = AlgorithmUtils.getBoundaryValue(mProtein, "5", "24");
        if (Double.parseDouble(mProtein) > 0) {
            return mProtein;
        }
        return null;
    }

    public static String getBoneSalt(String bone) {
        if (TextUtils.isEmpty(bone)) {
            return null;
        }
        // Rounds to one decimal and bounds it between 1.3 and 5.7.
        String salt = new BigDecimal(bone).setScale(1, RoundingMode.HALF_UP).toString();
        salt = AlgorithmUtils.getBoundaryValue(salt, "1.3", "5.7");
        if (Double.parseDouble(salt) > 0) {
            return salt;
        }
        return null;
    }

    public static String getBodyAge(String bodyAge) {
        if (TextUtils.isEmpty(bodyAge)) {
            return null;
        }
        // Rounds to a whole number, so "32.5" becomes "33", then bounds it between 18 and 76.
        String bAge = new BigDecimal(bodyAge).setScale(0, RoundingMode.HALF_UP).toString();
        return AlgorithmUtils.getBoundaryValue(bAge, "18", "76");
    }

    /**
     * The score starts at 100 and loses 2 points per BMI unit away from 22 and 0.5 points per fat
     * point away from 10. For example, BMI "25" and fat "20" give 100 - 6 - 5 = "89.0".
     */
    public static String getBodyScore(String bmi, String fat) {
        if (TextUtils.isEmpty(bmi) || TextUtils.isEmpty(fat)) {
            return null;
        }
        String bmiStandardDiff = new BigDecimal(bmi).subtract(new BigDecimal(22)).abs().toString();
        String fatStandardDiff = new BigDecimal(fat).subtract(new BigDecimal(10)).abs().toString();
        BigDecimal temp = new BigDecimal(100).subtract(new BigDecimal(bmiStandardDiff).multiply(new BigDecimal(2))).subtract(new BigDecimal(fatStandardDiff).multiply(new BigDecimal(String.valueOf(0.5)))).
                setScale(1, RoundingMode.HALF_UP);
        // Sets a floor of 50. When the floor applies, the string is "50" with no decimal, because
        // valueOf(50L) has scale 0.
        String score = temp.max(BigDecimal.valueOf(50L)).toString();
        if (Double.parseDouble(score) > 0) {
            return score;
        }
        return null;
    }

    /*
     * 规则：num.任意数
     * 例：1.2、55.7、387.0 等
     */
    private static String getRandomValue(int num) {
        // Appends one random digit from 0 to 9 after the integer part, so 1 yields "1.0" to "1.9".
        SecureRandom random = new SecureRandom();
        int i = random.nextInt(10);
        return num + "." + i;
    }

}
