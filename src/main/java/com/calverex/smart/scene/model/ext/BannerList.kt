package com.calverex.smart.scene.model.ext

/**
 * The guide banners of the scene page.
 */
class BannerList {
    var bannerLeadList: List<GuideBanner>? = null
}
