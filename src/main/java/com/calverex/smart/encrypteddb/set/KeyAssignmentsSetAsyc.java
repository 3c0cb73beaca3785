/*
 * Wraps KeyAssignmentsSet in callbacks: each method submits one Runnable to
 * DBExecutor.singleThread(), makes the matching KeyAssignmentsSet call inside it, and passes the
 * result to the listener if one was given. The Global methods do the same with uid fixed to
 * GLOBAL, so global values live in the same key_value table and are kept apart from per-user
 * values only by that uid. The results mean what they mean in KeyAssignmentsSet: a row id or an
 * update count from put, -1 on error, and the default when a value is missing.
 */
package com.calverex.smart.encrypteddb.set;

import com.calverex.smart.encrypteddb.executor.DBExecutor;

public class KeyAssignmentsSetAsyc {
    /**
     * Used as the uid for values shared across users. A real uid equal to "global" would read and
     * write the same rows.
     */
    private static final String GLOBAL = "global";

    /**
     * 存入数据
     */
    public static void put(final String uid, final String key, final Object value, PutFinishListener listener) {
        // Returns before the write happens. The outcome reaches the caller only through the
        // listener, on the thread that runs the task, and a null listener makes it
        // fire-and-forget.
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                final long put = KeyAssignmentsSet.put(uid, key, value);
                if (listener != null) {
                    // The primitive long is autoboxed to Long to match PutFinishListener.
                    listener.onFinish(put);
                }
            }
        });
    }

    public static void getInt(final String uid, final String key, final Integer defaultValue, IntFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // The listener gets defaultValue when the row is missing or empty, and -1 when the
                // stored text is not an integer.
                final Integer ret = KeyAssignmentsSet.getInt(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    public static void getLong(final String uid, final String key, final Long defaultValue, LongFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // The listener gets -1L when the stored text does not parse as a long.
                final Long ret = KeyAssignmentsSet.getLong(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    public static void getBoolean(final String uid, final String key, final Boolean defaultValue, BoolFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // Any stored text other than "true" in any case gives false, and so does an
                // exception.
                final Boolean ret = KeyAssignmentsSet.getBoolean(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    public static void getString(final String uid, final String key, final String defaultValue, StringFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // On an exception the listener gets an empty string, not defaultValue.
                final String ret = KeyAssignmentsSet.getString(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /************ 全局key-value 开始 *****************************************/

    /**
     * 存入数据
     * 全局key-value
     */
    public static void putGlobal( final String key, final Object value, PutFinishListener listener) {
        // Same as put, with the row keyed by key and the uid "global".
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                final long put = KeyAssignmentsSet.put(GLOBAL, key, value);
                if (listener != null) {
                    listener.onFinish(put);
                }
            }
        });
    }

    public static void getIntGlobal(final String key, final Integer defaultValue, IntFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the row stored under key and uid "global", with the same fallbacks as
                // getInt.
                final Integer ret = KeyAssignmentsSet.getInt(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    public static void getLongGlobal(final String key, final Long defaultValue, LongFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                final Long ret = KeyAssignmentsSet.getLong(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    public static void getBooleanGlobal(final String key, final Boolean defaultValue, BoolFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                final Boolean ret = KeyAssignmentsSet.getBoolean(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    public static void getStringGlobal(final String key, final String defaultValue, StringFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                final String ret = KeyAssignmentsSet.getString(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /************ 全局key-value 结束 *****************************************/

    public interface PutFinishListener {
        /**
         * Gets a boxed Long: the row id from an insert, the row count from an update, or -1.
         */
        void onFinish(Long result);
    }

    public interface IntFinishListener {
        void onFinish(Integer result);
    }

    public interface LongFinishListener {
        void onFinish(Long result);
    }

    public interface BoolFinishListener {
        void onFinish(Boolean result);
    }

    public interface StringFinishListener {
        void onFinish(String result);
    }
}
