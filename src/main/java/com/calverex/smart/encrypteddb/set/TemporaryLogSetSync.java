/*
 * Stores and reads LogBean records in the temporary_log table of the SQLCipher database obtained
 * from DataBaseHelper.getInstance(). Every method holds the class lock, either by being static
 * synchronized or, in delete(LogBean), through a synchronized block, so calls from different
 * threads run one at a time. Public entry points fetch the writable database and pass it to
 * helpers that work on a given handle, which lets the batch methods run many helper calls inside
 * one transaction. toContentValues and toBean map between LogBean fields and columns. Exceptions
 * are printed rather than thrown, and callers get DATABASE_ERROR, 0, or an empty or partial result
 * instead.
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

public class TemporaryLogSetSync {

    /**
     * This is the value SQLiteDatabase.insert returns when a row cannot be written, so an
     * exception and a refused insert look the same to callers.
     */
    public static final int DATABASE_ERROR = -1;
    /**
     * This is the starting value for the counters in insertList and deleteList.
     */
    public static final int DEFAULT_RESULT = 0;

    /**
     * The result is a row id when the bean is inserted, or the update count when it is updated.
     * For example, if createId "a" is already stored at id 7, the bean is written over row 7 and 1
     * is returned.
     */
    public synchronized static long insert(final LogBean logBean) {
        long result=DATABASE_ERROR;
        try {
           SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();

            // A null createId and an empty createId both mean there is nothing to match on, so the
            // bean is always inserted as a new row.
            if(logBean.getCreateId() != null && !logBean.getCreateId().equals("")){
                result = insertOrUpdate(db, logBean);
            }else {
                result = insert(db, logBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }



    /**
     * The lookup and the write happen inside one transaction, so the existence check and the
     * insert or update are committed together.
     */
    private synchronized static long insertOrUpdate(SQLiteDatabase db, LogBean logBean){
        long result = DATABASE_ERROR;
        try {
            db.beginTransaction();
            ArrayList<LogBean> logBeans = findByCreateId(db,logBean.getCreateId());

            if(logBeans.size() == 0){
                result = insert(db, logBean);
            }else {
                // Copying the stored id into the caller's bean makes toContentValues include it
                // and makes update target that row; if several rows share the createId, only the
                // first one returned is updated.
                logBean.setId(logBeans.get(0).getId());
                result = update(db,logBean);
            }
            // The transaction is marked successful before it ends, which is what makes
            // endTransaction commit instead of roll back.
            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches the row by id and returns the number of rows changed, or -1 if an exception occurs.
     */
    private static synchronized long update(SQLiteDatabase db,LogBean logBean){
        long result = DATABASE_ERROR;
        try {
            ContentValues values = toContentValues(logBean);
            try {
                result = db.update("temporary_log",values
                        ,String.format("%s=?", "id")
                        ,new String[]{String.valueOf(logBean.getId())});

            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The bean's id is written when it is set, so a bean that already carries an id is stored
     * under that id.
     */
    private static synchronized long insert(SQLiteDatabase db,final LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            ContentValues values = toContentValues(logBean);
            try {
                // The values always contain type, so they are never empty, and passing null as the
                // nullColumnHack is enough.
                result = db.insert("temporary_log",null,values);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Unlike the single-bean insert, each bean here goes through the plain insert, so createId is
     * not used to find an existing row to update.
     */
    public synchronized static long insertList(final List<LogBean> logBeanList){
        long result=DATABASE_ERROR;
        try{
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();

            db.beginTransaction();
            // The count is reset only after the transaction has started, so -1 is returned only
            // when the database or the transaction could not be opened.
            result = DEFAULT_RESULT;
            for(LogBean logBean:logBeanList){
                long ret = insert(db,logBean);
                // result counts the rows inserted. For example, two successful inserts give 2.
                if(ret != DATABASE_ERROR){
                    result++;
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The synchronized block locks the same class monitor that the synchronized static methods
     * use.
     */
    public static long delete(LogBean logBean){
        synchronized (TemporaryLogSetSync.class) {
            try {
                SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
                return delete(db, logBean);
            } catch (Exception e) {
                e.printStackTrace();
                return DATABASE_ERROR;
            }
        }
    }


    /**
     * Finds the matching rows and deletes each one by id inside one transaction. A delete that
     * removes 0 rows still adds its bean to the result, because only DATABASE_ERROR is excluded.
     */
    public synchronized static List<LogBean> deleteByRepeatKey(final String repeatKey){
        List<LogBean> retLogBean = new ArrayList<LogBean>();

        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            db.beginTransaction();
            ArrayList<LogBean>  logBeans = findByRepeatKey(db,repeatKey);
            for(LogBean oneBean: logBeans){
                if(delete(db,oneBean) != DATABASE_ERROR){
                    retLogBean.add(oneBean);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (Exception e){
            e.printStackTrace();
        }

        return retLogBean;

    }

    /**
     * Adds up the rows removed by each delete and skips errors. For example, if three beans report
     * 1, 0 and -1, the result is 1.
     */
    public synchronized static long deleteList(List<LogBean> logBeanList){
        long result=DEFAULT_RESULT;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            db.beginTransaction();
            for(LogBean logBean: logBeanList){
                long ret = delete(db,logBean);
                if(ret != DATABASE_ERROR){
                    result += ret;
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The bean's id is the only criterion; other fields, including createId and repeatKey, are
     * ignored.
     */
    private synchronized static long delete(SQLiteDatabase db,final LogBean logBean){
        long result = DATABASE_ERROR;
        try {
            result = db.delete("temporary_log"
                    ,String.format("%s=?", "id")
                    ,new String[]{String.valueOf(logBean.getId())});
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public synchronized static long deleteAll(){
        long result = DATABASE_ERROR;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            // A null where clause applies the delete to every row in the table.
            result = db.delete("temporary_log", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The limit string "offset,limit" uses SQLite's LIMIT offset,count form. For example, offset
     * 20 and limit 10 give "20,10", which returns rows 21 to 30. No order is given, so the order
     * of the rows is whatever SQLite returns.
     */
    public synchronized static ArrayList<LogBean> findByLimit(final int limit,final int offset){
        ArrayList<LogBean> logBeans = new ArrayList<LogBean>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();

            Cursor cursor = db.query(
                    "temporary_log"
                    ,null
                    ,null
                    ,null
                    ,null
                    ,null
                    ,null
                    ,String.format("%s,%s",offset,limit)
            );
            // moveToFirst is false for an empty result, which skips the loop and leaves the list
            // empty.
            if(cursor.moveToFirst()){
                do{
                    LogBean logBean = toBean(cursor);
                    logBeans.add(logBean);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return logBeans;
    }


    /**
     * Takes a database handle so that insertOrUpdate can run this lookup inside its own
     * transaction.
     */
    public synchronized static ArrayList<LogBean> findByCreateId(SQLiteDatabase db,final String createId){
        ArrayList<LogBean> logBeans = new ArrayList<LogBean>();
        try {
            Cursor cursor = db.query(
                    "temporary_log"
                    ,null
                    ,"createId=?"
                    ,new String[]{createId}
                    ,null
                    ,null
                    ,null
                    ,null
                    );
                    if(cursor.moveToFirst()){
                        do{
                            LogBean logBean = toBean(cursor);
                            logBeans.add(logBean);
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return logBeans;
    }

    public synchronized static ArrayList<LogBean> findByRepeatKey(final String repeatKey){
        ArrayList<LogBean> logBeans = new ArrayList<LogBean>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(
                    "temporary_log"
                    ,null
                    ,"repeatKey=?"
                    ,new String[]{repeatKey}
                    ,null
                    ,null
                    ,null
                    ,null
                    );
                    if(cursor.moveToFirst()){
                        do{
                            LogBean logBean = toBean(cursor);
                            logBeans.add(logBean);
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return logBeans;
    }


    /**
     * This overload uses the caller's handle so that deleteByRepeatKey can read and delete within
     * one transaction; the finally block closes the cursor even when reading a row throws.
     */
    public synchronized static ArrayList<LogBean> findByRepeatKey(SQLiteDatabase db,final String repeatKey){
        ArrayList<LogBean> logBeans = new ArrayList<LogBean>();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "temporary_log"
                    ,null
                    ,"repeatKey=?"
                    ,new String[]{repeatKey}
                    ,null
                    ,null
                    ,null
                    ,null
                    );
                    if(cursor.moveToFirst()){
                        do{
                            LogBean logBean = toBean(cursor);
                            logBeans.add(logBean);
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return logBeans;
    }

    /**
     * The compiled statement returns the single COUNT value; 0 is also returned when an error
     * occurs.
     */
    public synchronized static long findCount(){
        long result = 0;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            String sql = "SELECT COUNT(*) FROM temporary_log";
            SQLiteStatement statement = db.compileStatement(sql);
            result = statement.simpleQueryForLong();
            statement.close();
        }catch (Exception e){
            e.printStackTrace();
        }


        return result;
    }

    public synchronized static long findCountByRepeatKey(String repeatKey){
        long result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            // The repeatKey is passed as a bound argument, not written into the SQL text.
            cursor = db.rawQuery("select count(*) from temporary_log where repeatKey=?",new String[]{repeatKey});
            if(cursor != null){
                // A COUNT query always returns exactly one row, so the first column of that row
                // holds the count.
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
            }

        }catch (Exception e){
            if(cursor != null){
                cursor.close();
            }
            e.printStackTrace();
        }
        return result;
    }

    public synchronized static ArrayList<LogBean> findAll(){
        ArrayList<LogBean> logBeans = new ArrayList<LogBean>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query("temporary_log",null,null,null,null,null,null,null);
            if (cursor.moveToFirst()){
                do {
                    LogBean logBean = toBean(cursor);
                    logBeans.add(logBean);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return logBeans;
    }

    /**
     * Column names must match the ones toContentValues writes; the id is read as an int and then
     * boxed into a Long.
     */
    private synchronized static LogBean toBean(Cursor cursor){
        LogBean logBean = new LogBean();
        logBean.setId(Long.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
        logBean.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
        logBean.setT(cursor.getLong(cursor.getColumnIndex("timestamp")));
        logBean.setLog(cursor.getString(cursor.getColumnIndex("log")));
        logBean.setCreateId(cursor.getString(cursor.getColumnIndex("createId")));
        logBean.setRepeatKey(cursor.getString(cursor.getColumnIndex("repeatKey")));
        return logBean;
    }

    /**
     * Null fields and a zero timestamp are left out, so an insert uses the column defaults and an
     * update keeps the stored values. For example, updating a bean whose log is null and whose t
     * is 0 leaves both columns unchanged, while type is always written.
     */
    private synchronized static ContentValues toContentValues(LogBean logBean){
        ContentValues values = new ContentValues();
        if(logBean.getId() != null){
            values.put("id",logBean.getId());
        }
        values.put("type",Integer.valueOf(logBean.getType()));
        if(logBean.getLog() != null){
            values.put("log",logBean.getLog());
        }
        if(0L != logBean.getT()){
            values.put("timestamp",Long.valueOf(logBean.getT()));
        }
        if(logBean.getEventId() != null){
            values.put("eventId",logBean.getEventId());
        }
        if(logBean.getCreateId() != null){
            values.put("createId",logBean.getCreateId());
        }
        if(logBean.getRepeatKey() != null){
            values.put("repeatKey",logBean.getRepeatKey());
        }
        return values;
    }
}
