/*
 * Holds one temperature and humidity reading with its timestamp and a source code in from, which
 * decides whether a point counts as real, as not real, or as a placeholder.
 */
package com.calverex.sensor;

public class ThingTemHum {
    private int from;
    private float hum;
    private float tem;
    private long time;

    public ThingTemHum() {
    }

    /**
     * The parameter form is stored into from.
     */
    public ThingTemHum(float tem, float hum, long time, int form) {
        this.tem = tem;
        this.hum = hum;
        this.time = time;
        this.from = form;
    }

    // Placeholder entry (from == 4) marking a time slot without valid data
    public static ThingTemHum getInvalidTime(long beginTime) {
        ThingTemHum list = new ThingTemHum();
        list.from = 4;
        list.tem = -2000;
        list.hum = 0;
        list.time = beginTime;
        return list;
    }

    public void caliHum() {
        // Humidity at or above 10000 is capped at 9990, so 10500 becomes 9990 while 9999 stays;
        // placeholders are left untouched.
        if (from != 4 && hum >= 10000) {
            hum = 9990;
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public float getHum() {
        return hum;
    }

    public float getTem() {
        return tem;
    }

    public long getTimeStamp() {
        return time;
    }

    public float getValue(ChartSensorType type) {
        // Any type other than tem, including null, yields humidity.
        return (ChartSensorType.tem.equals(type)) ? getTem() : getHum();
    }

    public boolean isValidData() {
        return from != 4;
    }

    public boolean isRealData() {
        // Both from 3 and the placeholder value 4 count as not real, but isValidData rejects only
        // 4.
        return !(from == 3 || from == 4);
    }

    public void setHum(float hum) {
        this.hum = hum;
    }

    public void setTem(float tem) {
        this.tem = tem;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ThingTemHum{" +
                "from=" + from +
                ", hum=" + hum +
                ", tem=" + tem +
                ", time=" + time +
                '}';
    }
}
