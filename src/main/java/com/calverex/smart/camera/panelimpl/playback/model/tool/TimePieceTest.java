/*
 * Drives TimePieceTool by hand with fixed lists of TimePieceBean pieces. Each method builds its
 * inputs, calls one tool method on a new background thread, and passes the start time, elapsed
 * milliseconds and returned list to L.e. The testRecordFilter methods build one list with 1L and
 * true and one with -1L, then hand both to filterTimes with the -1L list first. The
 * testEventFilter methods build a single list of overlapping two-argument pieces for
 * filterEventRecord. Nothing is asserted, so a result can only be checked by reading what reaches
 * L.e, and each method returns as soon as its thread starts.
 */
package com.calverex.smart.camera.panelimpl.playback.model.tool;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * TimePieceBean单元测试-过滤多余事件,过滤回放数据集
 */
public class TimePieceTest {
    /**
     * Built from the simple class name, so every L.e call here is tagged "TimePieceTest".
     */
    private String TAG = TimePieceTest.class.getSimpleName();

    /**
     * Every test shares this one instance, so tests started back to back call it from separate
     * threads at the same time.
     */
    private TimePieceTool tool = new TimePieceTool();

    /**
     * Holds no setup, because the two fields are initialised where they are declared.
     */
    public TimePieceTest() {

    }

    /**
     * Events 0-5, 55-60 and 75-80 touch no record piece. Record 10-25 spans events 7-15 and 17-20,
     * records 30-40 and 42-50 both overlap event 35-45, and record 65-70 lies wholly inside event
     * 62-73.
     */
    public void testRecordFilter1() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every piece in this list is built with 1L and true, and the list is sorted by
                // start with no two pieces overlapping.
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(0, 5, 1L, true));
                eventList.add(new TimePieceBean(7, 15, 1L, true));
                eventList.add(new TimePieceBean(17, 20, 1L, true));
                eventList.add(new TimePieceBean(35, 45, 1L, true));
                eventList.add(new TimePieceBean(55, 60, 1L, true));
                eventList.add(new TimePieceBean(62, 73, 1L, true));
                eventList.add(new TimePieceBean(75, 80, 1L, true));

                // Every record piece is built with -1L and no flag, and the order here fixes the
                // first argument of filterTimes.
                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(10, 25, -1L));
                recordList.add(new TimePieceBean(30, 40, -1L));
                recordList.add(new TimePieceBean(42, 50, -1L));
                recordList.add(new TimePieceBean(65, 70, -1L));

                // The elapsed time comes from currentTimeMillis, whose millisecond steps can show
                // 0 for inputs this small.
                long startTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter1:startTime= " + startTime);
                // The record list goes in as the first argument and the event list as the second;
                // swapping them changes which list plays which role in the call.
                List<TimePieceBean> desList = tool.filterTimes(recordList, eventList);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter1:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testRecordFilter1: " + desList);
            }
        }).start();
    }


    /**
     * Extends the first case with record 63-70, which starts before event 65-75 and ends inside
     * it. Record 80-85 lies inside event 78-88, and events 90-95 and 100-105 start after the last
     * record ends at 85.
     */
    public void testRecordFilter2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(0, 5, 1L, true));
                eventList.add(new TimePieceBean(7, 15, 1L, true));
                eventList.add(new TimePieceBean(17, 20, 1L, true));
                eventList.add(new TimePieceBean(35, 45, 1L, true));
                eventList.add(new TimePieceBean(55, 60, 1L, true));
                eventList.add(new TimePieceBean(65, 75, 1L, true));
                eventList.add(new TimePieceBean(78, 88, 1L, true));
                eventList.add(new TimePieceBean(90, 95, 1L, true));
                eventList.add(new TimePieceBean(100, 105, 1L, true));

                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(10, 25, -1L));
                recordList.add(new TimePieceBean(30, 40, -1L));
                recordList.add(new TimePieceBean(42, 50, -1L));
                recordList.add(new TimePieceBean(63, 70, -1L));
                recordList.add(new TimePieceBean(80, 85, -1L));

                long startTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter2:startTime= " + startTime);
                // The call is the same as in the first record test, so any difference in output
                // comes only from the lists.
                List<TimePieceBean> desList = tool.filterTimes(recordList, eventList);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter2:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testRecordFilter2: " + desList);
            }
        }).start();
    }

    /**
     * Event 27-42 holds two records, 30-35 and 37-40, at once. Record 53-60 overlaps the start of
     * event 55-65, record 72-75 lies inside 70-78, and record 90-100 starts after the last event
     * ends at 85.
     */
    public void testRecordFilter3() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(0, 5, 1L, true));
                eventList.add(new TimePieceBean(7, 15, 1L, true));
                eventList.add(new TimePieceBean(17, 20, 1L, true));
                eventList.add(new TimePieceBean(27, 42, 1L, true));
                eventList.add(new TimePieceBean(45, 50, 1L, true));
                eventList.add(new TimePieceBean(55, 65, 1L, true));
                eventList.add(new TimePieceBean(70, 78, 1L, true));
                eventList.add(new TimePieceBean(80, 85, 1L, true));

                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(10, 25, -1L));
                recordList.add(new TimePieceBean(30, 35, -1L));
                recordList.add(new TimePieceBean(37, 40, -1L));
                recordList.add(new TimePieceBean(53, 60, -1L));
                recordList.add(new TimePieceBean(72, 75, -1L));
                recordList.add(new TimePieceBean(90, 100, -1L));

                long startTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter3:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterTimes(recordList, eventList);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter3:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testRecordFilter3: " + desList);
            }
        }).start();
    }

    /**
     * Covers the edges: record 0-5 ends before the first event starts at 7, and record 85-90
     * starts after the last event ends at 80. Record 15-25 spans events 15-20 and 23-25, and
     * record 55-60 shares its start with event 55-63.
     */
    public void testRecordFilter4() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(7, 10, 1L, true));
                eventList.add(new TimePieceBean(15, 20, 1L, true));
                eventList.add(new TimePieceBean(23, 25, 1L, true));
                eventList.add(new TimePieceBean(30, 42, 1L, true));
                eventList.add(new TimePieceBean(45, 50, 1L, true));
                eventList.add(new TimePieceBean(55, 63, 1L, true));
                eventList.add(new TimePieceBean(65, 72, 1L, true));
                eventList.add(new TimePieceBean(75, 80, 1L, true));

                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(0, 5, -1L));
                recordList.add(new TimePieceBean(15, 25, -1L));
                recordList.add(new TimePieceBean(32, 35, -1L));
                // Together with 32-35 this places a second record inside event 30-42, with a gap
                // from 35 to 37 between them.
                recordList.add(new TimePieceBean(37, 40, -1L));
                recordList.add(new TimePieceBean(55, 60, -1L));
                recordList.add(new TimePieceBean(68, 70, -1L));
                recordList.add(new TimePieceBean(85, 90, -1L));

                long startTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter4:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterTimes(recordList, eventList);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testRecordFilter4:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testRecordFilter4: " + desList);
            }
        }).start();
    }

    /**
     * Pieces 0-5 and 60-65 stand alone. Piece 10-20 overlaps 15-45, which contains 22-30 and
     * 28-35, and 40-52 then 50-55 extend the overlap chain past 45.
     */
    public void testEventFilter1() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These pieces use the two-argument constructor and are ordered by start, but
                // unlike the record tests they overlap each other.
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0, 5));
                source.add(new TimePieceBean(10, 20));
                source.add(new TimePieceBean(15, 45));
                source.add(new TimePieceBean(22, 30));
                source.add(new TimePieceBean(28, 35));
                source.add(new TimePieceBean(40, 52));
                source.add(new TimePieceBean(50, 55));
                source.add(new TimePieceBean(60, 65));


                long startTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter1:startTime= " + startTime);
                // Only one list goes in here, so any overlap handling happens within that single
                // list.
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter1:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testEventFilter1: " + desList);
            }
        }).start();
    }


    /**
     * Piece 2-15 lies inside 0-25, and 22-50 overlaps its end and contains 27-35 and 32-45. The
     * chain 48-55 and 53-60 runs on to 60, and only 65-70 stands alone.
     */
    public void testEventFilter2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0, 25));
                source.add(new TimePieceBean(2, 15));
                source.add(new TimePieceBean(22, 50));
                source.add(new TimePieceBean(27, 35));
                source.add(new TimePieceBean(32, 45));
                source.add(new TimePieceBean(48, 55));
                source.add(new TimePieceBean(53, 60));
                source.add(new TimePieceBean(65, 70));


                long startTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter2:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter2:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testEventFilter2: " + desList);
            }
        }).start();
    }

    /**
     * Piece 2-15 sits inside 0-27, and 22-52 overlaps that and holds 30-38 and 35-45. Piece 50-58
     * overlaps 22-52, and 55-72 overlaps 50-58.
     */
    public void testEventFilter3() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0, 27));
                source.add(new TimePieceBean(2, 15));
                source.add(new TimePieceBean(22, 52));
                source.add(new TimePieceBean(30, 38));
                source.add(new TimePieceBean(35, 45));
                source.add(new TimePieceBean(50, 58));
                // Piece 65-70 that follows lies wholly inside this one, and 75-80 after it starts
                // past its end at 72.
                source.add(new TimePieceBean(55, 72));
                source.add(new TimePieceBean(65, 70));
                source.add(new TimePieceBean(75, 80));
                long startTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter3:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter3:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testEventFilter3: " + desList);
            }
        }).start();
    }

    /**
     * Piece 5-10 sits inside 0-12, and a gap from 12 to 15 separates it from 15-40, which holds
     * 20-30. Piece 25-55 overlaps 15-40 and holds 35-47 and 45-50.
     */
    public void testEventFilter4() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0, 12));
                source.add(new TimePieceBean(5, 10));
                source.add(new TimePieceBean(15, 40));
                source.add(new TimePieceBean(20, 30));
                source.add(new TimePieceBean(25, 55));
                source.add(new TimePieceBean(35, 47));
                source.add(new TimePieceBean(45, 50));
                // This piece overlaps the end of 25-55, while 75-80 after it stands alone past the
                // gap from 60 to 75.
                source.add(new TimePieceBean(53, 60));
                source.add(new TimePieceBean(75, 80));
                long startTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter4:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                L.e(TAG, "testEventFilter4:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                L.e(TAG, "testEventFilter4: " + desList);
            }
        }).start();
    }
}
