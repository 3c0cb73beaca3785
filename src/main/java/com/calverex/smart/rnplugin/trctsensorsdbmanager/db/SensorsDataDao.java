/*
 * Declares Room's access to the sensorsData table through RxJava types. Inserts and deletes come
 * back as a Single holding the new row ids or the count of removed rows. Reads come back as a
 * Flowable, which Room emits again whenever the table changes.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/** The readings table (SensorsDataDao_Impl is its Room implementation). */
@Dao
public interface SensorsDataDao {
    /**
     * Uses Room's default ABORT conflict strategy, so an existing primary key makes the Single
     * fail; insertSensorsData below replaces such rows instead.
     */
    @Insert
    Single<List<Long>> insertAll(SensorsData... sensorsData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Single<List<Long>> insertSensorsData(List<SensorsData> sensorsData);

    @Delete
    Single<Integer> delete(SensorsData sensorsData);

    @Query("DELETE FROM sensorsData")
    Single<Integer> deleteAll();

    /**
     * BETWEEN includes both bounds, so a reading stamped exactly at startTime or at endTime is
     * returned. If startTime is greater than endTime, nothing matches.
     */
    @Query("SELECT * FROM  sensorsData where timeStamp between :startTime and :endTime")
    Flowable<List<SensorsData>> findByTime(long startTime, long endTime);

    @Query("SELECT * FROM sensorsData")
    Flowable<List<SensorsData>> getAll();
}
