package com.calverex.smart.ota.ui.kit.bean

/** A room of the batch upgrade dialog: its name and the names and ids of its devices. */
data class BatchOtaListUIBean(
    val homeName: String,
    val devNameList: MutableList<String>,
    val devIdList: MutableList<String>
)
