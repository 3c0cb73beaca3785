package com.calverex.smart.personal

import com.calverex.smart.archer.api.bean.ArcherConfigGroupData

/**
 * A group of the server's user centre list that only says whether its local group is hidden; it
 * never replaces the local group.
 */
class IgnoreArcherGroup : ArcherConfigGroupData()
