/*
 * Immutable ad record; the nullable text fields default to empty strings and type defaults to 1,
 * so callers may omit them.
 */
package com.ty.treeow.model

data class AdMode(
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val duration: Int,
    val id: String,
    val pageNum: Int,
    val pageSize: Int,
    val sort: String? = "",
    val status: String,
    val turnUrl: String? = "",
    val type: Int = 1,
    val updateBy: String,
    val updateTime: String,
    val url: String? = "",
    val title: String? = ""
)
