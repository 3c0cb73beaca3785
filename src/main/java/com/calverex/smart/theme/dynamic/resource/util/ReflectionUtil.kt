package com.calverex.smart.theme.dynamic.resource.util

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * the reflection util
 * */
object ReflectionUtil {

    /**
     * get the method, searching up the class hierarchy
     *
     * @param any the target object
     * @param methodName the method name
     * @param parameterTypes the parameter class
     */
    fun getDeclaredMethod(
        any: Any,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): Method? {
        var mtd: Method? = null
        var cls: Class<*> = any.javaClass
        // Stops before Object, so methods declared only on Object are never found and null is
        // returned.
        while (cls != Any::class.java) {
            try {
                // Sees private members but only of this exact class, hence the walk up. Parameter
                // types must match exactly.
                mtd = cls.getDeclaredMethod(methodName, *parameterTypes)
                break
            } catch (e: Exception) {
                // Not declared at this level, so try the parent class.
                cls = cls.superclass as Class<*>
            }
        }
        return mtd
    }

    /**
     * invoke the method
     *
     * @param any the target object
     * @param methodName the method name
     * @param parameterTypes The parameter class
     * @param parameters The parameter object
     * @return The result value
     */
    fun invokeMethod(
        any: Any, methodName: String,
        parameterTypes: Array<Class<*>>, parameters: Array<Any>
    ): Any? {
        val method = getDeclaredMethod(any, methodName, *parameterTypes)
        // Allows calling private or protected methods.
        method?.isAccessible = true

        // Null is returned for a missing method, a failed call, or a method that returns null or
        // nothing. Callers cannot tell these apart.
        var result: Any? = null
        if (method != null) {
            try {
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
                // They are printed and swallowed.
                result = method.invoke(any, *parameters)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * get the field, searching up the class hierarchy
     *
     * @param any the target object
     * @param fieldName the field name
     * @return the field
     */
    fun getDeclaredField(any: Any, fieldName: String): Field? {
        var ret: Field? = null
        var cls: Class<*> = any.javaClass
        while (cls != Any::class.java) {
            try {
                // The first match from the subclass upward wins, so a subclass field hides a
                // parent field of the same name.
                ret = cls.getDeclaredField(fieldName)
                break
            } catch (e: Exception) {
                cls = cls.superclass as Class<*>
            }

        }
        return ret
    }

    /**
     * set the field value
     *
     * @param any the target object
     * @param fieldName the field name
     * @param value the value
     */
    fun setFieldValue(any: Any, fieldName: String, value: Any?) {
        val field = getDeclaredField(any, fieldName)
        // A missing field or a failed write is silent. The value is simply not set.
        field?.isAccessible = true
        field?.let {
            try {
                it.set(any, value)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * get the field value
     *
     * @param any the target object
     * @param fieldName the field name
     * @return the field value
     */
    fun getFieldValue(any: Any, fieldName: String): Any? {
        val field = getDeclaredField(any, fieldName)
        field?.isAccessible = true
        return try {
            // Null when the field is missing, its value is null, or the read fails.
            field?.get(any)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
