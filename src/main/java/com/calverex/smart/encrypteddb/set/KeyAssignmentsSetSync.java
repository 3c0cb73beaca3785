/*
 * Thin blocking wrappers that return KeyAssignmentsSet's results straight to the calling thread.
 * The Global methods fix uid to GLOBAL, so they share rows with KeyAssignmentsSetAsyc's Global
 * methods.
 */
package com.calverex.smart.encrypteddb.set;

/**
 * 同步读写数据
 */
public class KeyAssignmentsSetSync {
    /**
     * Must equal KeyAssignmentsSetAsyc.GLOBAL for both classes to see the same global values.
     */
    private static final String GLOBAL = "global";

    /**
     * 存入数据
     * 同步方法,可以在多线程中使用
     */
    public static long put(String uid, final String key, final Object value) {
        // Blocks until the insert or update transaction ends. Concurrent callers wait on
        // KeyAssignmentsSet's class lock.
        return KeyAssignmentsSet.put(uid, key, value);
    }

    public static Integer getInt(String uid, final String key, final Integer defaultValue) {
        return KeyAssignmentsSet.getInt(uid, key, defaultValue);
    }

    public static Long getLong(String uid, final String key, final Long defaultValue) {
        return KeyAssignmentsSet.getLong(uid, key, defaultValue);
    }

    public static Boolean getBoolean(String uid, final String key, final Boolean defaultValue) {
        // Missing or empty gives defaultValue. Any stored text other than "true" gives false.
        return KeyAssignmentsSet.getBoolean(uid, key, defaultValue);
    }

    public static String getString(String uid, final String key, final String defaultValue) {
        return KeyAssignmentsSet.getString(uid, key, defaultValue);
    }

    /************ 全局key-value 开始 *****************************************/

    /**
     * 存入数据
     * 全局key-value
     * @return long 插入的行id或修改的行数, -1表示异常
     */
    public static long putGlobal(final String key, final Object value) {
        // Writes under uid "global". The return codes are the same as put's.
        return KeyAssignmentsSet.put(GLOBAL, key, value);
    }

    public static Integer getIntGlobal(final String key, final Integer defaultValue) {
        return KeyAssignmentsSet.getInt(GLOBAL, key, defaultValue);
    }

    public static Long getLongGlobal(final String key, final Long defaultValue) {
        return KeyAssignmentsSet.getLong(GLOBAL, key, defaultValue);
    }

    public static Boolean getBooleanGlobal(final String key, final Boolean defaultValue) {
        return KeyAssignmentsSet.getBoolean(GLOBAL, key, defaultValue);
    }

    public static String getStringGlobal(final String key, final String defaultValue) {
        return KeyAssignmentsSet.getString(GLOBAL, key, defaultValue);
    }
    /************ 全局key-value 结束 *****************************************/

}
