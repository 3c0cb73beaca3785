@file:JvmName("ResultCalls")

package com.calverex.smart.scene.model.result

/** The data of a Success, else null (the call form of [data]). */
fun <T> Result<T>.getData(): T? = (this as? Result.Success)?.data

/** True for a Success whose data is not null (the call form of [succeeded]). */
fun Result<*>.getSucceeded(): Boolean = this is Result.Success && data != null

/** The data of a Success, else null (the form that takes the result). */
@JvmName("dataOf")
fun <T> getData(result: Result<T>): T? = result.getData()

/** True for a Success whose data is not null (the form that takes the result). */
@JvmName("succeededOf")
fun getSucceeded(result: Result<*>): Boolean = result.getSucceeded()
