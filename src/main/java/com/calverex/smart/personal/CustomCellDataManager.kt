/*
 * Maps type to SuperCellBean; reloadManager replaces every entry (last duplicate wins) and
 * getCustomBean returns null for unknown types.
 */
package com.calverex.smart.personal

object CustomCellDataManager {
    private val manager : HashMap<String, SuperCellBean> by lazy { HashMap() }
    fun reloadManager(data:List<SuperCellBean>){
        manager.clear()
        manager.putAll(data.associateBy { it.type })
    }

    fun getCustomBean(type:String):SuperCellBean?{
       return manager[type]
    }
}
