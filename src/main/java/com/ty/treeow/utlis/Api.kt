/*
 * Holds relative endpoint paths for the ad list and the product description list.
 */
package com.ty.treeow.utlis

object Api {

    /**
     * 广告列表
     */
    const val API_AD = "wx/show/list"

    /**
     * 产品说明列表
     */
    const val API_PRODUCT_DESCRIPTION = "description/list"

}
