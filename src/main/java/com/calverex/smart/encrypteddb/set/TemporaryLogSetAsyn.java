/*
 * Each public method queues one call to the matching TemporaryLogSetSync method on the executor
 * from DBExecutor.singleThread() and returns at once, before any database work is done. When the
 * task runs, it hands the sync method's result to the given listener. The listener is called on
 * the executor's thread, not the caller's, so any code that must run on a particular thread has to
 * switch threads itself. A null listener still lets the database work run; only the result is
 * dropped.
 */
package com.calverex.smart.encrypteddb.set;

import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.executor.DBExecutor;

import java.util.ArrayList;
import java.util.List;

/*
 *  Asynchronous wrappers around TemporaryLogSetSync, run on a single DB thread.
 * */
public class TemporaryLogSetAsyn {
    /**
     * The listener receives the new row id from a plain insert, or the number of rows updated when
     * the bean has a non-empty createId that already exists; it receives -1 on failure.
     */
    public static void insert(final LogBean logBean,final InsertFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // The captured bean is the caller's own object, so the sync insert may set its id,
                // and any changes the caller makes before the task runs are included.
                long result = TemporaryLogSetSync.insert(logBean);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }
    /**
     * The listener receives how many beans were inserted, or -1 if the database or its transaction
     * could not be opened.
     */
    public static void insertList(final List<LogBean> logBeanList,final InsertFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.insertList(logBeanList);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }

    /**
     * The row is matched only by the bean's id; the listener receives the number of rows deleted,
     * or -1 on error.
     */
    public static void delete(final LogBean logBean,final DeleteFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.delete(logBean);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }

    /**
     * The listener receives whatever the sync deleteAll returns, or -1 if the database could not
     * be reached.
     */
    public static void deleteAll(final DeleteFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.deleteAll();
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }

    /**
     * The work is delegated to TemporaryLogSetSync.deleteByRepeatKey; the listener receives the
     * beans that were deleted, or an empty list when nothing matched or an error occurred.
     */
    public static void deleteRepeatKey(final String repeatKey,final DeleteByRepeatKeyFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                List<LogBean> result = TemporaryLogSetSync.deleteByRepeatKey(repeatKey);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }

    public static void deleteList(final List<LogBean> logBeanList,final DeleteFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.deleteList(logBeanList);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }
    /**
     * Arguments are passed through as limit then offset; the listener receives at most limit rows,
     * skipping offset rows, or an empty list on error.
     */
    public static void findByLimit(final int limit,final int offset
            ,final FindFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> result = TemporaryLogSetSync.findByLimit(limit,offset);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }
    /**
     * An error also yields 0, so the listener cannot tell a failed count from an empty table.
     */
    public static void findCount(final FindCountFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.findCount();
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }
    /**
     * As with findCount, 0 is delivered both for no matching rows and for a failed query.
     */
    public static void findCountByRepeatKey(final String repeatKey,final FindCountFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.findCountByRepeatKey(repeatKey);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }
    /**
     * The listener receives every row of the table, or an empty list on error.
     */
    public static void findAll(final FindFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> result = TemporaryLogSetSync.findAll();
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }

    /**
     * The listener receives the rows whose repeatKey equals the argument.
     */
    public static void findByRepeatKey(final String repeatKey,final FindFinishListener listener){
        DBExecutor.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> result = TemporaryLogSetSync.findByRepeatKey(repeatKey);
                if(listener != null){
                    listener.onFinish(result);
                }
            }
        });
    }

    /**
     * The rows value is either a row id or an updated-row count, depending on which path the sync
     * insert took.
     */
    public interface InsertFinishListener{
        void onFinish(long rows);
    }

    public interface DeleteFinishListener{
        void onFinish(long rows);
    }
    /**
     * This listener is shared by findByLimit, findAll and findByRepeatKey; their ArrayList results
     * are passed to it as a List.
     */
    public interface FindFinishListener{
        void onFinish(List<LogBean> list);
    }
    /**
     * The list holds only the beans whose delete did not report an error.
     */
    public interface DeleteByRepeatKeyFinishListener{
        void onFinish(List<LogBean> list);
    }
    public interface FindCountFinishListener{
        void onFinish(long rows);
    }

}
