/*
 * Holds a playback calendar date as separate year, month and day strings, plus a selection state
 * that starts as UN_SELECT. It formats the parts into zero-padded month-day and year-month-day
 * text.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

public class PlayBackDateBean {
    private String day;
    private String month;
    private String year;
    private STATUS status = STATUS.UN_SELECT;

    public PlayBackDateBean(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    /**
     * Example: month "3", day "7" and splitStr "-" give "03-07". Month padding is inserted at
     * index 0 after appending; day padding is appended before the day. Only values shorter than
     * two characters are padded. The result is null if month or day is null.
     */
    public String getMonthAndDay(String splitStr) {
        if (month != null && day != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(month);
            if (month.length() < 2) {
                sb.insert(0, "0");
            }
            sb.append(splitStr);
            if (day.length() < 2) {
                sb.append("0");
            }
            sb.append(day);
            return sb.toString();
        }
        return null;
    }

    /**
     * Joins year, "-" and the padded month-day; returns an empty string, not null, when any of the
     * three parts is null.
     */
    public String getYMDString() {
        if (year != null && month != null && day != null) {
            return year + "-" + getMonthAndDay("-");
        } else {
            return "";
        }
    }

    public enum STATUS {
        SELECT,
        UN_SELECT
    }

    @Override
    public String toString() {
        // The label reads PlayBackTimeBean and the output leaves out the selection status.
        return "PlayBackTimeBean{" +
                "year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", day='" + day + '\'' +
                '}';
    }
}
