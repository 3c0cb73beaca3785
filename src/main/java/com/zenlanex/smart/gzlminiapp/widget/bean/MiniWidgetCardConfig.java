/*
 * Holds a widget card's size and refresh interval strings, and converts the interval, written as a
 * number followed by an h, m or s unit, into milliseconds.
 */
package com.zenlanex.smart.gzlminiapp.widget.bean;

import android.text.TextUtils;

public class MiniWidgetCardConfig {
    private String size;

    private String refreshInterval;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * Drops the last character as the unit and parses the rest. Examples: "2h" gives 2*60*60*1000
     * = 7200000 and "30m" gives 1800000. An unknown unit such as "5d" parses 5 but matches no
     * suffix, so the default is returned.
     */
    public long getRefreshIntervalMillis() {
        // Default of 300000 ms (five minutes), returned for an empty, unparsable, zero or negative
        // interval.
        long refreshIntervalSeconds = 300000;
        if (!TextUtils.isEmpty(refreshInterval)) {
            long refreshIntervalInt = 0;
            try {
                refreshIntervalInt = Long.parseLong(refreshInterval.substring(0, refreshInterval.length() - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (refreshIntervalInt <= 0) {
                return refreshIntervalSeconds;
            }
            if (refreshInterval.endsWith("h")) {
                refreshIntervalSeconds = refreshIntervalInt * 60 * 60 * 1000;
            } else if (refreshInterval.endsWith("m")) {
                refreshIntervalSeconds = refreshIntervalInt * 60 * 1000;
            } else if (refreshInterval.endsWith("s")) {
                refreshIntervalSeconds = refreshIntervalInt * 1000;
            }
        }
        return refreshIntervalSeconds;
    }
}
