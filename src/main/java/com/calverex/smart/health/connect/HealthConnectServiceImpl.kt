/*
 * Bridges panel measurements to the Android health platform, which exists only from Android 14
 * (API 34). checkAvailability and the permission methods report whether the platform service is
 * there and whether every write permission for the types PermissionUtils lists is held, and the
 * settings methods open this package's permission screen. insertRecords gets the manager, turns
 * the RecordData list into platform records with toRecords, and hands them to the platform on one
 * shared background thread. The caller's callback then hears one of these: no service, a
 * conversion error, an empty result, or the insert outcome.
 */
package com.calverex.smart.health.connect

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.health.connect.HealthConnectException
import android.health.connect.HealthConnectManager
import android.health.connect.InsertRecordsResponse
import android.health.connect.datatypes.BasalMetabolicRateRecord
import android.health.connect.datatypes.BloodPressureRecord
import android.health.connect.datatypes.BodyFatRecord
import android.health.connect.datatypes.BodyTemperatureMeasurementLocation
import android.health.connect.datatypes.BodyTemperatureRecord
import android.health.connect.datatypes.BoneMassRecord
import android.health.connect.datatypes.HeartRateRecord
import android.health.connect.datatypes.HeightRecord
import android.health.connect.datatypes.LeanBodyMassRecord
import android.health.connect.datatypes.Metadata
import android.health.connect.datatypes.OxygenSaturationRecord
import android.health.connect.datatypes.Record
import android.health.connect.datatypes.TotalCaloriesBurnedRecord
import android.health.connect.datatypes.WeightRecord
import android.health.connect.datatypes.units.Energy
import android.health.connect.datatypes.units.Length
import android.health.connect.datatypes.units.Mass
import android.health.connect.datatypes.units.Percentage
import android.health.connect.datatypes.units.Power
import android.health.connect.datatypes.units.Pressure
import android.health.connect.datatypes.units.Temperature
import android.os.Build
import android.os.OutcomeReceiver
import com.calverex.smart.api.MicroContext
import com.calverex.smart.health.connect.api.Constant
import com.calverex.smart.health.connect.api.ErrorConstant
import com.calverex.smart.health.connect.api.HealthConnectService
import com.calverex.smart.health.connect.api.PermissionEnum
import com.calverex.smart.health.connect.api.PermissionUtils
import com.calverex.smart.health.connect.api.bean.RecordData
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import java.time.Instant
import java.util.concurrent.Executors

/**
 * The health connect service the route table names: writes the panels' measurements to the phone's
 * health platform (Android 14 and later). 0 from checkAvailability means it can be used.
 */
class HealthConnectServiceImpl : HealthConnectService() {

  /**
   * One thread is shared by every instance to run the platform's insert callbacks, so
   * insertRecords reports its result on that background thread, not the main thread.
   */
  private companion object {
    val insertExecutor = Executors.newSingleThreadExecutor()
  }

  /**
   * Returns null below Android 14, so the platform class, which exists only from that level, is
   * never looked up; checkAvailability and insertRecords both read null as service unavailable.
   */
  private fun manager(context: Context): HealthConnectManager? =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) null
    else context.getSystemService(HealthConnectManager::class.java)

  /**
   * The version check comes first, so an old system reports ERROR_VERSION rather than
   * ERROR_SERVICE; ERROR_SERVICE here means the system service lookup returned null.
   */
  override fun checkAvailability(context: Context): Int = when {
    Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> ErrorConstant.ERROR_VERSION.toInt()
    manager(context) == null -> ErrorConstant.ERROR_SERVICE.toInt()
    else -> 0
  }

  override fun checkPermissions(callback: CheckCallBack) {
    try {
      // True only when every permission for the PermissionUtils list is held, so an empty list
      // gives true; any exception is reported as ERROR_SERVICE instead of escaping.
      callback.onSuccess(granted().containsAll(getPermissions(PermissionUtils.get())))
    } catch (e: Exception) {
      callback.onError(ErrorConstant.ERROR_SERVICE.toInt(), e.message ?: "")
    }
  }

  override suspend fun getGrantedPermissions(): Set<String> = granted()

  /**
   * Keeps the write permission names the application context already holds, so the result is
   * always a subset of getPermissions for the same list.
   */
  private fun granted(): Set<String> =
    getPermissions(PermissionUtils.get()).filter {
      MicroContext.getApplication().checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }.toSet()

  /** "BasalMetabolicRate" gives android.permission.health.WRITE_BASAL_METABOLIC_RATE. */
  override fun getPermissions(list: List<PermissionEnum>): Set<String> =
    list.map { permission ->
      val records = if (permission == PermissionEnum.HEART_RATE) "HeartRate" else permission.records
      "android.permission.health.WRITE_" + records.replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()
    }.toSet()

  /**
   * Opens the same permission screen as goHealthConnectSetting and installs nothing itself.
   */
  override fun installHealthConnect(context: Context) = goHealthConnectSetting(context)

  override fun goHealthConnectSetting(context: Context) {
    // The package-name extra opens this app's health permission page; NEW_TASK lets the activity
    // start from a context that is not an Activity, such as the application.
    val intent = Intent(HealthConnectManager.ACTION_MANAGE_HEALTH_PERMISSIONS)
      .putExtra(Intent.EXTRA_PACKAGE_NAME, context.packageName)
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }

  override fun insertRecords(data: List<RecordData>, callback: IThingResultCallback<Boolean>) {
    val manager = manager(MicroContext.getApplication())
    if (manager == null) {
      callback.onError(ErrorConstant.ERROR_SERVICE, "health connect not available")
      return
    }
    val records = try {
      toRecords(data)
    } catch (e: RuntimeException) {
      callback.onError(ErrorConstant.ERROR_CHANGE, e.message ?: "")
      return
    }
    // Empty when the input was empty or nothing matched, such as only unknown codes or a systolic
    // value with no diastolic value at the same time.
    if (records.isEmpty()) {
      callback.onError(ErrorConstant.ERROR_EMPTY, "no data")
      return
    }
    // The platform calls one of the two receiver methods on insertExecutor; a platform failure is
    // passed on as ERROR_INSERT with its message.
    manager.insertRecords(records, insertExecutor,
      object : OutcomeReceiver<InsertRecordsResponse, HealthConnectException> {
        override fun onResult(result: InsertRecordsResponse) = callback.onSuccess(true)
        override fun onError(error: HealthConnectException) =
          callback.onError(ErrorConstant.ERROR_INSERT, error.message ?: "")
      })
  }

  /** The permissions are given back when the app's process ends. */
  override fun removeAllPermissions(context: Context) {
    context.revokeSelfPermissionsOnKill(getPermissions(PermissionUtils.get()))
  }

  /**
   * One record a measurement; systolic and diastolic of the same time make one blood pressure,
   * calories take their span from time_total (seconds) of the same time. Other codes are skipped.
   */
  private fun toRecords(data: List<RecordData>): List<Record> {
    // One empty metadata object is built once and shared by every record in the batch.
    val metadata = Metadata.Builder().build()
    // Values are grouped by their exact millisecond, which pairs systolic with diastolic and
    // calories with time_total; values one millisecond apart are not paired.
    val byTime = data.groupBy { it.time }
    val records = ArrayList<Record>()
    for ((time, items) in byTime) {
      val at = Instant.ofEpochMilli(time)
      // When a code appears twice at the same time, associate keeps the last value, so each code
      // gives at most one record per time.
      val values = items.associate { it.code to it.value.toDouble() }
      for ((code, value) in values) {
        when (code) {
          // Weight, lean mass and bone mass arrive in kilograms: 70.5 becomes 70500 g.
          Constant.DP_WEIGHT -> records.add(WeightRecord.Builder(metadata, at, Mass.fromGrams(value * 1000)).build())
          // Height arrives in centimetres: 175 becomes 1.75 m.
          Constant.DP_HEIGHT -> records.add(HeightRecord.Builder(metadata, at, Length.fromMeters(value / 100)).build())
          // Body fat and oxygen saturation are passed as given, so 23.5 means 23.5 %.
          Constant.DP_FAT -> records.add(BodyFatRecord.Builder(metadata, at, Percentage.fromValue(value)).build())
          Constant.DP_LEAN_BODY -> records.add(LeanBodyMassRecord.Builder(metadata, at, Mass.fromGrams(value * 1000)).build())
          // The basal metabolic rate case below works out like this: 1500 kcal a day is 1500 ×
          // 4184 / 86400, about 72.6 W.
          Constant.DP_BONE -> records.add(BoneMassRecord.Builder(metadata, at, Mass.fromGrams(value * 1000)).build())
          // kcal per day to watts
          Constant.DP_BMR -> records.add(BasalMetabolicRateRecord.Builder(metadata, at, Power.fromWatts(value * 4184.0 / 86400.0)).build())
          // Heart rate becomes a record spanning 1 ms from the measured instant, holding one
          // sample. The value is truncated to a whole number, so 72.9 gives 72.
          Constant.DP_HEART_RATE -> records.add(HeartRateRecord.Builder(metadata, at, at.plusMillis(1),
            listOf(HeartRateRecord.HeartRateSample(value.toLong(), at))).build())
          Constant.DP_BLOOD_OXYGEN -> records.add(OxygenSaturationRecord.Builder(metadata, at, Percentage.fromValue(value)).build())
          // Temperature is taken in Celsius and always recorded as measured on the forehead.
          Constant.DP_BODY_TEMP -> records.add(BodyTemperatureRecord.Builder(metadata, at,
            BodyTemperatureMeasurementLocation.MEASUREMENT_LOCATION_FOREHEAD, Temperature.fromCelsius(value)).build())
          // Systolic makes a record only when a diastolic value shares its time. The diastolic
          // code has no case of its own, so it never makes a record alone.
          Constant.DP_SYSTOLIC_BP -> values[Constant.DP_DIASTOLIC_BP]?.let { dia ->
            records.add(BloodPressureRecord.Builder(metadata, at,
              BloodPressureRecord.BloodPressureMeasurementLocation.BLOOD_PRESSURE_MEASUREMENT_LOCATION_UNKNOWN,
              Pressure.fromMillimetersOfMercury(value), Pressure.fromMillimetersOfMercury(dia),
              BloodPressureRecord.BodyPosition.BODY_POSITION_UNKNOWN).build())
          }
          // Calories arrive in kcal while Energy takes calories, so 120 becomes 120000. The span
          // is time_total seconds from the measured instant, with a floor of 1 s, so a time_total
          // of 0 still ends after the start. Without time_total no record is made.
          Constant.DP_CALORIES_TOTAL -> values[Constant.DP_TIME_TOTAL]?.let { seconds ->
            records.add(TotalCaloriesBurnedRecord.Builder(metadata, at, at.plusSeconds(seconds.toLong().coerceAtLeast(1)),
              Energy.fromCalories(value * 1000)).build())
          }
        }
      }
    }
    return records
  }
}
