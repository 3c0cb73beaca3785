/*
 * Opens the health data store as a Room database over a SQLCipher-encrypted file, shared through a
 * single instance. getInstance builds it once through create, which takes the passphrase from
 * getEncrypt and registers the version 2 to 3 migration. reInit rebuilds it from the cached key
 * alone and closes the previous instance. getEncrypt keeps the key in two preference stores in
 * step, so each launch opens the existing file with the same passphrase.
 */
package com.calverex.smart.health;

import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.calverex.sdk.security.SecuredPreferenceStore;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.health.bean.bpg.BpgAvgDao;
import com.calverex.smart.health.bean.bpg.BpgDao;
import com.calverex.smart.health.bean.common.CommonDao;
import com.calverex.smart.health.bean.common.CommonDayDao;
import com.calverex.smart.health.bean.common.CommonHourDao;
import com.calverex.smart.health.bean.oxi.OxiAvgDao;
import com.calverex.smart.health.bean.oxi.OxiDao;
import com.calverex.smart.health.bean.rope.RopeHonorDao;
import com.calverex.smart.health.bean.scale.ScaleDayDao;
import com.calverex.smart.health.bean.scale.ScaleTrendDao;
import com.calverex.smart.health.bean.unit.UnitDao;
import com.calverex.smart.health.bean.user.UserDao;
import com.calverex.smart.health.bean.watch.SleepDao;
import com.calverex.smart.health.bean.watch.SportDao;
import com.calverex.smart.health.utils.Utils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public abstract class HealthDataBase extends RoomDatabase {
    /**
     * volatile, so the double-checked read in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile HealthDataBase instance = null;
    /**
     * Preference key of the reserved copy of the passphrase in SecuredPreferenceStore.
     */
    public static final String ROOM_ENCRYPT_CODE = "myEncrypt";
    /**
     * Preference key of the cached copy in ThingSecurityPreferenceGlobalUtil; this copy wins when
     * the two differ.
     */
    public static final String ROOM_CACHE_ENCRYPT_CODE = "health_data_center_cache_Encrypt";
    public static final String HEALTH_DATA_USER_INFO = "health_data_center.db";

    /**
     * Room generates the implementations of the abstract DAO getters in this class.
     */
    public abstract RopeHonorDao getRopeHonorDao();

    public static synchronized HealthDataBase getInstance() {
        if (instance == null) {
            synchronized (HealthDataBase.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds with the cached key only and, unlike create, registers no migration. The previous
     * instance is replaced and then closed.
     */
    public static synchronized void reInit() {
        String myEncrypt = ThingSecurityPreferenceGlobalUtil.getString(ROOM_CACHE_ENCRYPT_CODE);
        L.w("health_data_center","HealthDataBase reInit myEncrypt empty:" + TextUtils.isEmpty(myEncrypt));
        if (TextUtils.isEmpty(myEncrypt)) {
            // Same derivation as getEncrypt's new-key branch, so a given device yields the same
            // passphrase; here, though, the key is not written back to either store.
            myEncrypt = MD5Util.md5AsBase64("health_data_center_" + Utils.getDeviceUUID());
            L.i("health_data_center","reInit new myEncrypt");
        }
        byte[] passphrase = SQLiteDatabase.getBytes(myEncrypt.toCharArray());
        SupportFactory factory = new SupportFactory(passphrase);
        RoomDatabase.Builder<HealthDataBase> dataBase = Room.databaseBuilder(MicroContext.getApplication(), HealthDataBase.class, HEALTH_DATA_USER_INFO);
        dataBase.openHelperFactory(factory);
        // The new instance is published before the old one is closed, so getInstance never hands
        // out a closed database; code still holding the old reference sees it closed.
        HealthDataBase old = instance;
        instance = dataBase.build();
        if (old != null) {
            old.close();
        }
    }

    /**
     * Each call starts a new builder; only getInstance prevents building twice.
     */
    private static HealthDataBase create() {
        String myEncrypt = getEncrypt();
        byte[] passphrase = SQLiteDatabase.getBytes(myEncrypt.toCharArray());
        SupportFactory factory = new SupportFactory(passphrase);
        return Room.databaseBuilder(MicroContext.getApplication(), HealthDataBase.class, HEALTH_DATA_USER_INFO)
                .openHelperFactory(factory)
                .addMigrations(upMigration_2_3())
                .build();
    }

    /**
     * With reserved key R and cached key C: R set and C empty copies R into C and returns R. C set
     * and R empty writes C into R and returns C. Both set but different returns C and leaves R as
     * it is. Both empty derives a new key from the device UUID and stores it in both.
     */
    private static String getEncrypt() {
        // 预留
        String myEncrypt = SecuredPreferenceStore.getSharedInstance().getString(ROOM_ENCRYPT_CODE, "");
        // 缓存
        String myCacheEncrypt = ThingSecurityPreferenceGlobalUtil.getString(ROOM_CACHE_ENCRYPT_CODE);
        L.d("health_data_center","start myEncrypt empty:" + TextUtils.isEmpty(myEncrypt) + ", cacheEncrypt empty:" + TextUtils.isEmpty(myCacheEncrypt));
        // 适配已经有数据库的用户
        if (!TextUtils.isEmpty(myEncrypt) && TextUtils.isEmpty(myCacheEncrypt)) {
            L.i("health_data_center","add cacheEncrypt");
            ThingSecurityPreferenceGlobalUtil.set(ROOM_CACHE_ENCRYPT_CODE, myEncrypt);
        }

        // 应用端安全缓存与预留已经有数据, 值不相同, 以安全缓存为准
        if (!TextUtils.isEmpty(myCacheEncrypt) && !TextUtils.equals(myCacheEncrypt, myEncrypt)) {
            // myEncrypt false check
            if (TextUtils.isEmpty(myEncrypt)) {
                // commit writes synchronously, so the reserved key is stored before the database
                // is opened with it.
                SecuredPreferenceStore.getSharedInstance().edit().putString(ROOM_ENCRYPT_CODE, myCacheEncrypt).commit();
            }
            myEncrypt = myCacheEncrypt;
        }

        if (TextUtils.isEmpty(myEncrypt)) {
            myEncrypt = MD5Util.md5AsBase64("health_data_center_" + Utils.getDeviceUUID());
            SecuredPreferenceStore.getSharedInstance().edit().putString(ROOM_ENCRYPT_CODE, myEncrypt).commit();
            ThingSecurityPreferenceGlobalUtil.set(ROOM_CACHE_ENCRYPT_CODE, myEncrypt);
            L.i("health_data_center","new myEncrypt");
        }
        return myEncrypt;
    }

    /**
     * Creates the RopeHonorData table for databases at version 2; its columns and defaults must
     * match what Room expects at version 3, or opening fails Room's schema validation.
     */
    private static Migration upMigration_2_3() {
        return new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                L.w("health_data_center","Migration upMigration_2_3");
                database.execSQL("CREATE TABLE RopeHonorData (userId TEXT, product_id TEXT, uuid TEXT PRIMARY KEY NOT NULL DEFAULT '',"
                        + " ext_info TEXT, challenge_level INTEGER NOT NULL DEFAULT 0, challenge_size INTEGER NOT NULL DEFAULT 0,"
                        + " gmt_modified INTEGER NOT NULL DEFAULT 0, gmt_create INTEGER NOT NULL DEFAULT 0)");
            }
        };
    }

    public abstract UserDao getUserDao();

    public abstract UnitDao getUnitDao();

    public abstract ScaleTrendDao getScaleTrendDao();

    public abstract ScaleDayDao getScaleDayDao();

    public abstract SportDao getSportDao();

    public abstract SleepDao getSleepDao();

    public abstract BpgDao getBpgDao();

    public abstract BpgAvgDao getBpgAvgDao();

    public abstract OxiDao getOxiDao();

    public abstract OxiAvgDao getOxiAvgDao();

    public abstract CommonHourDao getCommonHourDao();

    public abstract CommonDayDao getCommonDayDao();

    public abstract CommonDao getCommonDao();
}
