package com.calverex.smart.archer.anno

/**
 * Marks a list cell with the name by which list configurations place it, and its kind.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ArcherCell(val name: String, val type: CellType = CellType.DEFAULT)
