/*
 * Reads and writes the log table through DataBaseHelper's database, turning LogBean objects into
 * rows with toContentValues and rows into beans with toBean. insert sends a bean without a
 * createId to a plain insert and a bean with one to insertOrUpdate, which looks the createId up
 * inside a transaction and updates that row by id, or inserts when there is none. insertList and
 * deleteList run their per-item helpers inside one transaction and add up the successes. Every
 * method is static synchronized on LogSetSync.class, so they run one at a time, and the private
 * helpers take the same lock again reentrantly. Failures are printed and turned into
 * DATABASE_ERROR, an empty list or zero instead of being thrown.
 */
package com.calverex.smart.encrypteddb.set;

import android.content.ContentValues;

import com.calverex.smart.encrypteddb.DataBaseHelper;
import com.calverex.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * log表的同步操作,增删查
 */
public class LogSetSync {
    /**
     * The starting count for insertList and deleteList.
     */
    public static final int DEFAULT_RESULT = 0;
    public static final int DATABASE_ERROR = -1;

    /**
     * 插入单条日志
     * 同步方法,可以在多线程中使用
     *
     * @return long 插入的行id或修改的行数, -1表示异常
     */
    public synchronized static long insert(final LogBean logBean) {
        // Starts at DATABASE_ERROR, so a failure to open the database, or a null bean, returns -1.
        long res = DATABASE_ERROR;
        try {
            SQLiteDatabase db;
            db = DataBaseHelper.getInstance().getWriteableDatabase();
            // A null or empty createId always adds a new row. Only beans that carry a createId are
            // deduplicated against existing rows.
            if (logBean.getCreateId() == null || logBean.getCreateId().equals("")) {
                res = insert(db, logBean);
            } else {
                res = insertOrUpdate(db, logBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 插入或修改单条日志
     *
     * @param db      数据库
     * @param logBean 日志对象
     */
    private synchronized static long insertOrUpdate(SQLiteDatabase db, LogBean logBean) {
        // Returns the insert's new row id, or the update's row count.
        long res = DATABASE_ERROR;
        try {
            db.beginTransaction();
            // The lookup runs inside the transaction, so finding the row and writing it are
            // committed together.
            ArrayList<LogBean> lBeans = findByCreateId(db, logBean.getCreateId());
            if (lBeans.size() == 0) {
                res = insert(db, logBean);
            } else {
                // Copies the first match's id into the caller's bean, changing the argument, so
                // the update targets that row. Any other rows with the same createId are left
                // untouched.
                logBean.setId(lBeans.get(0).getId());
                res = update(db, logBean);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 按id修改单条日志
     *
     * @return number of rows affected
     */
    private synchronized static long update(SQLiteDatabase db, LogBean logBean) {
        long res;
        try {

            // Null fields and a zero getT() are left out, so the update keeps the row's existing
            // values for them. For example, a bean whose log is null leaves the log column
            // unchanged.
            ContentValues contentValues = toContentValues(logBean);

            try {
                // Matches on id only, and id is also among the written values, so it is rewritten
                // with the same number.
                res = db.update("log", contentValues, String.format("%s=?", "id"),
                        new String[]{String.valueOf(logBean.getId())});
            } catch (Exception e) {
                e.printStackTrace();
                res = DATABASE_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = DATABASE_ERROR;
        }
        return res;
    }

    /**
     * 插入单条日志
     */
    private synchronized static long insert(SQLiteDatabase db, LogBean logBean) {
        // Returns the new row id. SQLiteDatabase.insert reports its own failure as -1, the same
        // value as DATABASE_ERROR.
        long res;
        try {
            ContentValues contentValues = toContentValues(logBean);

            try {
                res = db.insert("log", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
                res = DATABASE_ERROR;
            }

        } catch (Exception e) {
            e.printStackTrace();
            res = DATABASE_ERROR;
        }
        return res;
    }

    /**
     * 插入多条日志
     */
    public synchronized static long insertList(List<LogBean> logBeanList) {
        // Stays -1 only if the database cannot be opened. Once the transaction begins, res becomes
        // a count.
        long res = DATABASE_ERROR;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            db.beginTransaction();
            res = DEFAULT_RESULT;

            // Failed items are not rolled back: with three beans where one insert returns -1, the
            // result is 2 and the other two rows are committed. An empty list commits nothing and
            // returns 0.
            for (LogBean logBean : logBeanList) {
                long result = insert(db, logBean);
                if (result != DATABASE_ERROR) {
                    res++;
                }

            }

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 删除单条日志
     *
     * @return number of rows affected
     */
    public static synchronized long delete(LogBean logBean) {
        // Opens the database and deletes by the bean's id with no transaction.
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            return delete(db, logBean);
        } catch (Exception e) {
            e.printStackTrace();
            return DATABASE_ERROR;
        }
    }

    /**
     * 批量删除日志.
     *
     * @return number of rows affected
     */
    public synchronized static long deleteList(List<LogBean> logBeanList) {
        // Starts at 0, so a failure to open the database also returns 0, not -1.
        long res = DEFAULT_RESULT;
        try {
            SQLiteDatabase database = DataBaseHelper.getInstance().getWriteableDatabase();
            database.beginTransaction();

            for (LogBean logBean : logBeanList) {
                long result = delete(database, logBean);
                if (result != DATABASE_ERROR) {
                    // Adds the rows each delete actually removed. For ids 5, 9 and 12 where no row
                    // has id 9, the result is 2.
                    res += result;
                }
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 删除单条日志.
     *
     * @return number of rows affected
     */
    private synchronized static long delete(SQLiteDatabase database, LogBean logBean) {
        long res;
        try {
            // Only the id is used. Other fields of the bean do not take part in the match.
            res = database.delete("log", String.format("%s=?", "id"),
                    new String[]{String.valueOf(logBean.getId())});
        } catch (Exception e) {
            e.printStackTrace();
            res = DATABASE_ERROR;
        }

        return res;
    }

    /**
     * 删除所有日志
     *
     * @return number of rows affected
     */
    public synchronized static long deleteAll() {
        long res;
        try {
            // A null where clause deletes every row, and the return value is how many were
            // removed.
            res = DataBaseHelper.getInstance().getWriteableDatabase().delete("log", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            res = DATABASE_ERROR;
        }

        return res;
    }

    /**
     * 查询
     */
    public synchronized static ArrayList<LogBean> findByLimit(int fromIndex, int size) {
        // Returns an empty list when the query fails or no rows fall in the window.
        ArrayList<LogBean> lBeans = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            // The limit text "fromIndex,size" is read by SQLite as offset then count. fromIndex 20
            // and size 10 give "20,10", which is the 21st to 30th rows by ascending timestamp.
            Cursor cursor = db.query("log", null, null, null, null, null,
                    "timestamp ASC", String.format("%s,%s", fromIndex, size));
            if (cursor.moveToFirst()) {
                do {
                    LogBean feedbackMsg = toBean(cursor);
                    lBeans.add(feedbackMsg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lBeans;
    }

    /**
     * 由createId查询对应日志记录
     *
     * @return 日志
     */
    private synchronized static ArrayList<LogBean> findByCreateId(SQLiteDatabase db, String createId) {
        ArrayList<LogBean> lBeans = new ArrayList<>();
        try {
            // Returns every row with this createId. insertOrUpdate uses only the first one.
            Cursor cursor = db.query("log", null, "createId=?", new String[]{createId}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean feedbackMsg = toBean(cursor);
                    lBeans.add(feedbackMsg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lBeans;
    }

    /**
     * 返回当前数据库中日志的总条目
     */
    public synchronized static long findCount() {
        // Stays 0 when the statement fails, so an error looks the same as an empty table.
        long count = 0;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            String sql = "SELECT COUNT(*) FROM log";
            SQLiteStatement statement = db.compileStatement(sql);
            // simpleQueryForLong reads the single value in the first column of the first row,
            // which here is the COUNT(*).
            count = statement.simpleQueryForLong();
            statement.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    /**
     * 返回当前数据库中所有日志
     */
    public synchronized static ArrayList<LogBean> findAll() {
        ArrayList<LogBean> lBeans = new ArrayList<>();
        try {
            Cursor cursor = DataBaseHelper.getInstance().getWriteableDatabase().query("log", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean feedbackMsg = toBean(cursor);
                    lBeans.add(feedbackMsg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lBeans;
    }

    //对象赋值

    /**
     * 将Cursor对象转成LogBean
     */
    private synchronized static LogBean toBean(Cursor cursor) {
        LogBean lBean = new LogBean();
        // id is read with getInt and widened to long, and timestamp is read into the bean through
        // setT.
        lBean.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
        lBean.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
        lBean.setT(cursor.getLong(cursor.getColumnIndex("timestamp")));
        lBean.setLog(cursor.getString(cursor.getColumnIndex("log")));
        lBean.setCreateId(cursor.getString(cursor.getColumnIndex("createId")));
        return lBean;
    }

    /**
     * 将LogBean转换成ContentValues对象
     */
    private synchronized static ContentValues toContentValues(LogBean lBean) {
        // type is always written. log, eventId, createId and id are written only when non-null,
        // and timestamp only when getT() is nonzero, so an insert leaves those columns to their
        // defaults and an update leaves them unchanged.
        ContentValues cv = new ContentValues();
        if (lBean.getId() != null) {
            cv.put("id", lBean.getId());
        }
        cv.put("type", lBean.getType());
        if (lBean.getLog() != null) {
            cv.put("log", lBean.getLog());
        }
        if (0 != lBean.getT()) {
            cv.put("timestamp", lBean.getT());
        }
        if (lBean.getEventId() != null) {
            cv.put("eventId", lBean.getEventId());
        }
        if (lBean.getCreateId() != null) {
            cv.put("createId", lBean.getCreateId());
        }
        return cv;
    }
}
