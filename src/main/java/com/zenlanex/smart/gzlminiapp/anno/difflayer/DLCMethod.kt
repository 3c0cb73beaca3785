package com.zenlanex.smart.gzlminiapp.anno.difflayer

/**
 * Marks a method of a native view module that the mini program may call by its name.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DLCMethod
