package com.calverex.smart.device.timer.bean;

import java.util.List;

/** The cloud's local timers of a BLE device, in UTC, to be written to the device. */
public class BleTimerUTCBean {
    private List<TimersUTCBean> timers;

    public List<TimersUTCBean> getTimers() { return timers; }
    public void setTimers(List<TimersUTCBean> timers) { this.timers = timers; }

    /** One timer: date (yyyyMMdd), time (HH:mm), loops ("0" once, else seven day flags), id, dps JSON. */
    public static class TimersUTCBean {
        private String id;
        private String date;
        private String time;
        private String loops;
        private String dps;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getLoops() { return loops; }
        public void setLoops(String loops) { this.loops = loops; }
        public String getDps() { return dps; }
        public void setDps(String dps) { this.dps = dps; }
    }
}
