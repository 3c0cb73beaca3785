package com.calverex.smart.archer.anno

/**
 * Marks a list group (its decoration and whether it shows) with the name by which list
 * configurations place it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ArcherGroup(val name: String)
