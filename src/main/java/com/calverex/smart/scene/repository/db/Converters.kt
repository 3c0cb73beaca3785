/*
 * Turns the scene tables' list columns into JSON text and back with one shared Gson instance.
 * LogFstDao_Impl uses the log-detail pair for its detail column. A null list is stored as null,
 * and null text reads back as null.
 */
package com.calverex.smart.scene.repository.db

import com.calverex.smart.scene.model.log.LogDetail
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

/**
 * The scene table's list columns as JSON text; each to- undoes its from- (whole numbers in
 * property maps come back as Long).
 */
class Converters {
    /**
     * Without LONG_OR_DOUBLE, Gson reads every number in an untyped map as Double, so 5 would come
     * back as 5.0. With it, 5 reads as Long 5 and 2.5 as Double 2.5.
     */
    private val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    /**
     * The reified T lets TypeToken capture the full generic type, such as
     * MutableList<ActionEntity>, which a plain class literal would lose to erasure.
     */
    private inline fun <reified T> read(json: String?): T? =
        json?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    fun fromConditionList(list: List<ConditionEntity>?): String? = list?.let { gson.toJson(it) }

    fun toConditionList(json: String?): MutableList<ConditionEntity>? = read(json)

    fun fromActionList(list: List<ActionEntity>?): String? = list?.let { gson.toJson(it) }

    fun toActionList(json: String?): MutableList<ActionEntity>? = read(json)

    fun fromPreConditionList(list: List<PreConditionEntity>?): String? = list?.let { gson.toJson(it) }

    fun toPreConditionList(json: String?): MutableList<PreConditionEntity>? = read(json)

    fun fromRoomIdsList(list: List<String>?): String? = list?.let { gson.toJson(it) }

    fun toRoomIdsList(json: String?): MutableList<String>? = read(json)

    fun fromLogDetailList(list: List<LogDetail>?): String? = list?.let { gson.toJson(it) }

    fun toLogDetailList(json: String?): MutableList<LogDetail>? = read(json)
}
