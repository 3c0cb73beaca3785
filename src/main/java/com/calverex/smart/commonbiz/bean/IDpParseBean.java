package com.calverex.smart.commonbiz.bean;

/**
 * A dp (or a set of dps) of a device card: its name, icon and the dp command a tap sends.
 */
public interface IDpParseBean {
    String getName();

    String getIconFont();

    /** The command a tap sends (JSON by dp id), derived from the current value. */
    String getDps();

    /** The command that sets the given value (JSON by dp id). */
    String getDps(Object value);
}
