package com.calverex.smart.archer

import com.calverex.smart.archer.bean.ArcherSortBean

/**
 * Told when an archer list has decided, for the first time, which of its cells show.
 */
interface ArcherUIListener {
    fun loadArcherSuccess(list: List<ArcherSortBean>)
}
