/*
 * Callback wrappers for LogSetSync: each method submits one Runnable to DBExecutor.singleThread(),
 * runs the matching LogSetSync method inside it, and hands the return value to the listener when
 * one is given. The results keep LogSetSync's meaning: row ids or counts, -1 (DATABASE_ERROR) when
 * the operation fails, and an empty list or 0 when a query fails.
 */
package com.calverex.smart.encrypteddb.set;

import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.executor.DBExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步处理日志 增 删 查 操作.
 */
public class LogSetAsyn {

    /**
     * 单条插入日志
     */
    public static void insert(final LogBean logBean, InsertFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // When the bean has a non-empty createId, LogSetSync updates the row with that
                // createId instead of adding another one.
                final long ret = LogSetSync.insert(logBean);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /**
     * 批量插入日志
     */
    public static void insertList(final List<LogBean> logBeanList, InsertFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // The listener gets the number of beans inserted without error, or -1 if the
                // database could not be opened.
                final long ret = LogSetSync.insertList(logBeanList);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /**
     * 单条删除日志
     */
    public static void delete(final LogBean logBean, DeleteFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // Deletes by the bean's id only. The listener gets the number of rows removed, so
                // 0 means no row had that id.
                final long ret = LogSetSync.delete(logBean);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /**
     * 删除所有日志
     */
    public static void deleteAll(DeleteFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                final long ret = LogSetSync.deleteAll();
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /**
     * 按List批量删除日志
     */
    public static void deleteList(final List<LogBean> logBeanList, DeleteFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // The listener gets the sum of rows removed across the list, which can be 0 even
                // on failure.
                final long ret = LogSetSync.deleteList(logBeanList);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /**
     * 按分页fromIndex,size查找日志
     */
    public static void findByLimit(final int fromIndex, final int size, FindFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // Rows come in ascending timestamp order, starting at offset fromIndex and limited
                // to size rows.
                final ArrayList<LogBean> ret = LogSetSync.findByLimit(fromIndex, size);
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }


    /**
     * 查找所有日志的条数
     */
    public static void findCount(FindCountFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // 0 is passed both for an empty table and when the query fails.
                final long ret = LogSetSync.findCount();
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }

    /**
     * 查找所有日志
     */
    public static void findAll(FindFinishListener listener) {
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // No ordering is requested, so the list comes in whatever order the database
                // returns.
                final ArrayList<LogBean> ret = LogSetSync.findAll();
                if (listener != null) {
                    listener.onFinish(ret);
                }
            }
        });
    }


    public interface InsertFinishListener {
        /**
         * Takes a primitive long, unlike the boxed Long that KeyAssignmentsSetAsyc's listeners
         * take.
         */
        void onFinish(long result);
    }

    public interface DeleteFinishListener {
        void onFinish(long result);
    }

    public interface FindFinishListener {
        void onFinish(List<LogBean> logBeans);
    }

    public interface FindCountFinishListener {
        void onFinish(long count);
    }

}
