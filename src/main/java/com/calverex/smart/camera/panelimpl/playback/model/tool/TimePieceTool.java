/*
 * Turns camera playback time pieces into timeline lists. It merges overlapping event pieces,
 * overlays event pieces onto recording pieces so that overlapped stretches are marked as events,
 * clips a sorted list to a time window, and finds the piece that holds a given time. The overlay
 * methods sort one combined list by start time and sweep it once, keeping a single pending piece
 * that later pieces may trim or split before it is emitted. The window and lookup methods expect a
 * list that is already sorted and non-overlapping, and they use binary search. filterEventRecord
 * reorders the caller's list in place, and the merge, overlay and window methods can change start
 * or end times on the caller's TimePieceBean objects, which then also appear in the returned
 * lists.
 */
package com.calverex.smart.camera.panelimpl.playback.model.tool;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimePieceTool {

    private String TAG = "PlayBackDataTool";

    private Map<String, List<TimePieceBean>> recordMap = new ConcurrentHashMap<>();//视频段
    private Map<String, List<TimePieceBean>> eventRecordMap = new ConcurrentHashMap<>();//事件视频段


    //------------------------------------------------ 智能检测事件列表处理 start --------------------------------------------------

    /**
     * 处理事件时间段 时间可能重叠
     */
    public List<TimePieceBean> filterEventRecord(List<TimePieceBean> sourceEvents) {
        // Result list. The first piece after sorting is added up front and then widened in place
        // as later overlapping pieces are merged into it, so the returned beans are the caller's
        // own objects. Null or empty input gives an empty list.
        List<TimePieceBean> newEventList = new ArrayList<>();
        if(sourceEvents != null && sourceEvents.size() > 0) {
            // Sorts sourceEvents itself, so the caller's list is reordered by start time.
            List<TimePieceBean> list = sortTime(sourceEvents);
            TimePieceBean lastTimeBean = list.get(0);
            newEventList.add(lastTimeBean);
            // The loop starts at index 0, so the first piece is compared with itself; for a piece
            // whose end is not before its start, neither branch fires and nothing changes.
            for (int i = 0; i < list.size(); i++) {
                TimePieceBean time = list.get(i);
                //比较事件，没重叠添加，重叠时取最大值
                if(lastTimeBean.getEndTime() < time.getStartTime()) {
                    // Only a gap strictly after the merged piece starts a new one; pieces that
                    // merely touch, with end equal to the next start, go to the merge branch
                    // instead.
                    newEventList.add(time);
                    lastTimeBean = time;
                } else if(lastTimeBean.getEndTime() >= time.getStartTime() && time.getEndTime() > lastTimeBean.getEndTime()) {
                    // An overlap that reaches further extends the merged piece's end, and a piece
                    // lying inside it is skipped. Example: [0,10], [5,20], [20,25], [30,40] gives
                    // [0,25] and [30,40], and the first bean's end becomes 25.
                    lastTimeBean.setEndTime(time.getEndTime());
                }
            }
        }
        return newEventList;
    }

    /**
     * Orders the list in place by ascending start time and returns the same list; the comparator
     * reports only the sign of the difference. Collections.sort is stable, so pieces with equal
     * starts keep their input order, and in filterTimes that puts a record ahead of an event
     * starting at the same time.
     */
    private List<TimePieceBean> sortTime(List<TimePieceBean> times) {
        //时间排序，升序，最小值到最大值
        Collections.sort(times, new Comparator<TimePieceBean>() {
            @Override
            public int compare(TimePieceBean o1, TimePieceBean o2) {
                int s = o1.getStartTime() - o2.getStartTime();
                if(s > 0) {
                    return  1;
                } else if(s < 0) {
                    return -1;
                }
                return 0;
            }
        });
        return times;
    }

    /**
     * A piece is usable only when it is non-null and has positive length, so zero-length fragments
     * left after trimming are neither emitted nor kept pending.
     */
    private boolean checkRecordValid(TimePieceBean timePieceBean) {
        return timePieceBean != null && timePieceBean.getStartTime() < timePieceBean.getEndTime();
    }

    /**
     * 过滤并生成录像与事件时间段列表
     */
    public List<TimePieceBean> filterTimes(List<TimePieceBean> records, List<TimePieceBean> events) {
        // Output timeline of record pieces (isEvent false) and event pieces (isEvent true). Event
        // pieces appear only over stretches that some record covers, and many entries are the
        // input beans themselves with trimmed start times.
        List<TimePieceBean> newRecordList = new CopyOnWriteArrayList<>();
        // Both lists must be non-null. If there are events but no records, the method falls
        // through and returns an empty list.
        if (records.size() > 0 && events.size() > 0) {
            List<TimePieceBean> sortList = new ArrayList<>();
            sortList.addAll(records);
            sortList.addAll(events);
            // Records are added before events so that, with the stable sort, a record and an event
            // starting together are met record first.
            sortList = sortTime(sortList);
            // leftTime is the one pending piece: it has been read but not yet emitted, and pieces
            // that start before it ends may still trim or split it. null means nothing is pending.
            TimePieceBean leftTime = null;
            int sortSize = sortList.size();
            for (int i = 0; i < sortSize; i++) {
                TimePieceBean rightTime = sortList.get(i);
                // When nothing is pending, the current piece becomes pending. At the last index
                // there is no later piece, so a record is emitted at once and an event is dropped.
                if (leftTime == null) {
                    //索引
                    if (i == sortSize - 1) {//如果为最后一个元素
                        //非事件添加
                        if (!rightTime.isEvent()) {
                            newRecordList.add(rightTime);
                        } else {
                            //事件类型丢弃
                        }
                    } else {
                        //赋值第一个进行比较
                        leftTime = rightTime;
                    }
                } else {
                    if (leftTime.isEvent()) {
                        // With no overlap, the pending event is abandoned without output, because
                        // an event yields output only where it meets a record.
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {
                            if (i == sortSize - 1) {
                                if (!rightTime.isEvent()) {
                                    newRecordList.add(rightTime);
                                } else {
                                    //事件类型丢弃
                                }
                            } else {
                                //下一个
                                leftTime = rightTime;
                            }
                        } else {
                            //事件
                            if (rightTime.isEvent()) {
                                // For two overlapping events, the later one replaces the pending
                                // one, so the earlier event is no longer matched against records.
                                leftTime = rightTime;
                            } else {
                                // Sorting ensures the event starts no later than the record, so
                                // this case is a record lying wholly inside the event. Example:
                                // event [10,50] and record [20,30] emit event piece [20,30] with
                                // the event's type, and the event, moved to start at 30, stays
                                // pending unless it has nothing left.
                                if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() >= rightTime.getEndTime()) {
                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), rightTime.getEndTime(), leftTime.getType(), true);

                                    //过滤录像
                                    leftTime.setStartTime(rightTime.getEndTime());
                                    newRecordList.add(newEvent);
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }
                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {
                                    ///新增录像
                                    leftTime.setStartTime(rightTime.getStartTime());
                                    // The record runs past the event's end. The event bean itself
                                    // is cut to start at the record's start and is emitted, and
                                    // the record is moved to start where the event ends and
                                    // becomes pending. Example: event [10,30] and record [20,60]
                                    // emit event [20,30] and leave record [30,60] pending; event
                                    // time [10,20] is never emitted.
                                    newRecordList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }
                                } else if (leftTime.getStartTime() < rightTime.getStartTime() && leftTime.getEndTime() <= rightTime.getEndTime()) {
                                    ///新增录像
                                    leftTime.setStartTime(rightTime.getStartTime());
                                    newRecordList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }
                                }
                            }
                        }
                    } else {
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {
                            // A pending record that ends at or before the next piece starts is
                            // emitted unchanged. At the last index leftTime still points at it,
                            // and the contains check after the loop relies on that.
                            newRecordList.add(leftTime);
                            if (i == sortSize - 1) {
                                if (!rightTime.isEvent()) {
                                    newRecordList.add(rightTime);
                                } else {
                                    //事件类型丢弃
                                }
                            } else {
                                leftTime = rightTime;
                            }
                        } else {
                            // Two overlapping records are both emitted whole, so the time they
                            // share appears twice in the output.
                            if (!rightTime.isEvent()) {
                                newRecordList.add(leftTime);
                                if (i == sortSize - 1) {
                                    newRecordList.add(rightTime);
                                } else {
                                    leftTime = rightTime;
                                }
                            } else {
                                // Since the record starts no later than the event, this case is an
                                // event lying wholly inside the record, and the record is split
                                // around it. Example: record [0,100] and event [30,40] emit record
                                // [0,30] and event [30,40], and record [40,100] stays pending; a
                                // zero-length fragment is not kept.
                                if (rightTime.getStartTime() >= leftTime.getStartTime() && rightTime.getEndTime() <= leftTime.getEndTime()) {
                                    //点处于一条线段中 =》一条变两条
                                    TimePieceBean leftFragment = new TimePieceBean(leftTime.getStartTime(), rightTime.getStartTime(), leftTime.getType(), false);
                                    TimePieceBean rightFragment = new TimePieceBean(rightTime.getEndTime(), leftTime.getEndTime(), leftTime.getType(), false);
                                    if (checkRecordValid(leftFragment)) {
                                        newRecordList.add(leftFragment);
                                    }
                                    newRecordList.add(rightTime);
                                    leftTime = rightFragment;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }

                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {
                                    // The event runs past the record's end. The record's head and
                                    // the overlap are emitted as new beans, and the event bean is
                                    // moved to start at the record's end and kept pending.
                                    // Example: record [0,50] and event [40,70] emit record [0,40]
                                    // and event [40,50], leaving event [50,70] pending for a later
                                    // record.
                                    TimePieceBean leftFragment = new TimePieceBean(leftTime.getStartTime(), rightTime.getStartTime(), leftTime.getType(), false);
                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), leftTime.getEndTime(), rightTime.getType(), true);

                                    //新增事件
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    if (checkRecordValid(leftFragment)) {
                                        newRecordList.add(leftFragment);
                                    }
                                    newRecordList.add(newEvent);
                                    leftTime = rightTime;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // A record still pending after the last piece is emitted here. The contains check,
            // which uses the bean's equals, prevents a duplicate where a last-index branch already
            // emitted leftTime without clearing it. A pending event is dropped.
            if (leftTime != null && !leftTime.isEvent() && !newRecordList.contains(leftTime)) {
                newRecordList.add(leftTime);
            }
        } else if (records.size() > 0) {
            //无事件列表，返回原数组
            return records;
        }
        return newRecordList;
    }

    /**
     * Runs the same sweep as the two-argument filterTimes, with the same in-place trimming of the
     * input beans. It has no records-only shortcut and no final append of a pending record, and it
     * keeps only the event pieces. If either list is empty, the result is empty.
     */
    public List<TimePieceBean> filterTimes(List<TimePieceBean> records, List<TimePieceBean> events, boolean onlyEvent) {
        List<TimePieceBean> newRecordList = new CopyOnWriteArrayList<>();
        if (records.size() > 0 && events.size() > 0) {
            List<TimePieceBean> sortList = new ArrayList<>();
            sortList.addAll(records);
            sortList.addAll(events);
            sortList = sortTime(sortList);
            TimePieceBean leftTime = null;
            int sortSize = sortList.size();
            for (int i = 0; i < sortSize; i++) {
                TimePieceBean rightTime = sortList.get(i);
                if (leftTime == null) {
                    //索引
                    if (i == sortSize - 1) {//如果为最后一个元素
                        //非事件添加
                        if (!rightTime.isEvent()) {
                            newRecordList.add(rightTime);
                        } else {
                            //事件类型丢弃
                        }
                    } else {
                        //赋值第一个进行比较
                        leftTime = rightTime;
                    }
                } else {
                    if (leftTime.isEvent()) {
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {
                            if (i == sortSize - 1) {
                                if (!rightTime.isEvent()) {
                                    newRecordList.add(rightTime);
                                } else {
                                    //事件类型丢弃
                                }
                            } else {
                                //下一个
                                leftTime = rightTime;
                            }
                        } else {
                            //事件
                            if (rightTime.isEvent()) {
                                leftTime = rightTime;
                            } else {
                                if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() >= rightTime.getEndTime()) {
                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), rightTime.getEndTime(), leftTime.getType(), true);

                                    //过滤录像
                                    leftTime.setStartTime(rightTime.getEndTime());
                                    newRecordList.add(newEvent);
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }
                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {
                                    ///新增录像
                                    leftTime.setStartTime(rightTime.getStartTime());
                                    newRecordList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }
                                } else if (leftTime.getStartTime() < rightTime.getStartTime() && leftTime.getEndTime() <= rightTime.getEndTime()) {
                                    ///新增录像
                                    leftTime.setStartTime(rightTime.getStartTime());
                                    newRecordList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }
                                }
                            }
                        }
                    } else {
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {
                            newRecordList.add(leftTime);
                            if (i == sortSize - 1) {
                                if (!rightTime.isEvent()) {
                                    newRecordList.add(rightTime);
                                } else {
                                    //事件类型丢弃
                                }
                            } else {
                                leftTime = rightTime;
                            }
                        } else {
                            if (!rightTime.isEvent()) {
                                newRecordList.add(leftTime);
                                if (i == sortSize - 1) {
                                    newRecordList.add(rightTime);
                                } else {
                                    leftTime = rightTime;
                                }
                            } else {
                                if (rightTime.getStartTime() >= leftTime.getStartTime() && rightTime.getEndTime() <= leftTime.getEndTime()) {
                                    //点处于一条线段中 =》一条变两条
                                    TimePieceBean leftFragment = new TimePieceBean(leftTime.getStartTime(), rightTime.getStartTime(), leftTime.getType(), false);
                                    TimePieceBean rightFragment = new TimePieceBean(rightTime.getEndTime(), leftTime.getEndTime(), leftTime.getType(), false);
                                    if (checkRecordValid(leftFragment)) {
                                        newRecordList.add(leftFragment);
                                    }
                                    newRecordList.add(rightTime);
                                    leftTime = rightFragment;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }

                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {
                                    TimePieceBean leftFragment = new TimePieceBean(leftTime.getStartTime(), rightTime.getStartTime(), leftTime.getType(), false);
                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), leftTime.getEndTime(), rightTime.getType(), true);

                                    //新增事件
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    if (checkRecordValid(leftFragment)) {
                                        newRecordList.add(leftFragment);
                                    }
                                    newRecordList.add(newEvent);
                                    leftTime = rightTime;
                                    if (checkRecordValid(leftTime)) {
                                        // 可用
                                    } else {
                                        leftTime = null;
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        //获取事件列表
        List<TimePieceBean> filterEVents = new CopyOnWriteArrayList<>();
        // Record pieces are filtered out here, so a record left pending after the sweep makes no
        // difference to the result.
        for (int i = 0; i < newRecordList.size(); i++) {
            TimePieceBean bean = newRecordList.get(i);
            if(bean.isEvent()) {
                filterEVents.add(bean);
            }
        }
        // A new list whose entries are trimmed input event beans and event pieces built during the
        // sweep.
        return filterEVents;
    }

    //------------------------------------------------ 智能检测事件列表处理 end --------------------------------------------------


    //------------------------------------------------ 从列表中根据时间过滤 start --------------------------------------------------

    /**
     * 过滤时间段,列表二分法,适合大数组
     */
    public List<TimePieceBean> filterTimePieceBySelectTime(List<TimePieceBean> timePieceBeans, long filterStartTime, final long filterEndTime) {
        // The result holds the same bean objects as the input, so the clipping below changes the
        // caller's first and last pieces in the window.
        List<TimePieceBean> filterTimes = new ArrayList<>();
        // First index whose piece ends after filterStartTime, which is the first piece that can
        // reach into the window.
        int startIndex = binarySearch(timePieceBeans, false, filterStartTime);
        // First index whose piece starts at or after filterEndTime, so the sub-list keeps the
        // pieces that overlap the window. Example: pieces [0,10], [20,30], [40,50] with window 25
        // to 45 give indexes 1 and 3, and the pieces are clipped to [25,30] and [40,45].
        // filterStartTime must not exceed filterEndTime, or the start index can pass the end index
        // and subList throws.
        int endIndex = binarySearch(timePieceBeans, true, filterEndTime);
        // 从时间列表中截取一段
        filterTimes.addAll(timePieceBeans.subList(startIndex, endIndex));
        if (!filterTimes.isEmpty()) {
            // 与视频的开始时间有交集 那么要减少视频
            TimePieceBean start = filterTimes.get(0);
            if (start.getStartTime() < filterStartTime) {
                // The long window bound is cast to int to match the bean's int times.
                start.setStartTime((int) filterStartTime);
            }
            // 与视频的结束时间有交集 那么要减少视频
            TimePieceBean end = filterTimes.get(filterTimes.size() - 1);
            // In a sorted, non-overlapping list only the first and last kept pieces can cross the
            // window edges.
            if (end.getEndTime() > filterEndTime) {
                end.setEndTime((int) filterEndTime);
            }
        }
        return filterTimes;
    }


    /**
     * 二分法数组对比，取得包含当前时间的区间下标
     *
     * @param byEndTime true根据结束时间返回index， false 根据开始时间返回index
     */
    private static int binarySearch(List<TimePieceBean> arr, boolean byEndTime, long value) {
        // Returns the lowest index that meets the condition, assuming the pieces are sorted and
        // do not overlap.
        int low = 0;
        int high = arr.size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            int startTime = arr.get(mid).getStartTime();
            int endTime = arr.get(mid).getEndTime();
            // With byEndTime the condition is startTime >= value, which gives an exclusive end
            // index for subList; otherwise it is endTime > value, which gives the first piece
            // still running after value.
            if (byEndTime) {
                if (startTime >= value) {
                    // Example: starts 0, 20, 40 with byEndTime and value 45 never meet the
                    // condition, so low climbs to 3.
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            } else {
                if (endTime > value) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }
        }
        // When nothing matches, the result is the list size.
        // An empty list gives 0.
        return low;
    }

    /**二分法数组对比，取得包含当前时间的视频*/
    public static TimePieceBean binarySearch(List<TimePieceBean> arr, int value) {
        // An empty list gives null; every other case returns some piece of the list.
        if (arr.size() == 0) return null;
        int low = 0;

        int high = arr.size() - 1;
        // Times before the first piece or after the last are clamped to that end piece, which for
        // a sorted list also keeps the final get within bounds.
        if (value < arr.get(0).getStartTime()) return arr.get(0);
        if (value > arr.get(high).getEndTime()) return arr.get(high);
        while (low <= high) {
            int mid = (low + high) / 2;
            int startTime = arr.get(mid).getStartTime();
            int endTime = arr.get(mid).getEndTime();
            // Both ends are inclusive, so a time equal to one piece's end and the next piece's
            // start matches whichever piece mid reaches first.
            if (value >= startTime && value <= endTime) {
                return arr.get(mid);
            }

            if (value > endTime) {
                low = mid + 1;
            }
            if (value < startTime) {
                high = mid - 1;
            }
        }
        // For a sorted, non-overlapping list this is reached only when value falls in a gap, and
        // low is then the piece after the gap. Example: pieces [0,10], [20,30], [40,50] and value
        // 15 end with high 0 and low 1, returning [20,30].
        return arr.get(low);
    }

    //------------------------------------------------ 从列表中根据时间过滤 end--------------------------------------------------

}
