package com.calverex.sensor.dataCenter.db.dao;

/**
 * Sum and count of real values over a time range (columns sum and count of the query).
 */
public class SumCount {
    public float sum;
    public long count;
}
