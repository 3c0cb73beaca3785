package com.calverex.smart.ipc.localphotovideo.bean

/** The camera's album index as the camera sends it over P2P: its files (times in seconds). */
class LocalAlbumData {
    var count = 0
    var items: List<LocalAlbumItemBean> = ArrayList()

    class LocalAlbumItemBean {
        var channel = 0
        var createTime = 0
        var dir = 0
        var duration = 0
        var filename = ""
        var idx = 0
        var type = 0
    }
}
