/*
 * Holds device ids; the setter keeps allDevIds equal to whether devIds is empty, so assigning
 * listOf() gives true.
 */
package com.ty.treeow.model

class DNDDevModel {

    var allDevIds = true
    var devIds: List<String> = arrayListOf()
        set(value) {
            allDevIds = value.isEmpty()
            field = value
        }

}
