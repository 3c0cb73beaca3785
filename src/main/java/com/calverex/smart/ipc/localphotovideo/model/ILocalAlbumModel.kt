package com.calverex.smart.ipc.localphotovideo.model

import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumData

/** The camera's own album over its P2P session: the file index, thumbnails, deletion. */
interface ILocalAlbumModel {
    /** Asks the camera for its album's index (results 114, 115, 116). */
    fun getAllFiles()

    fun deleteFiles(filenames: List<String>)

    /** Fetches the missing thumbnails of the files between the two indexes (result 107 per file). */
    fun findUnCachedFile(from: Int, to: Int)

    fun isConnect(): Boolean

    fun isConnecting(): Boolean

    fun isDevOnline(): Boolean

    fun cancelDownload()

    /** The camera's SD card status (1 normal; 5 none). */
    fun stateSDCard(): Int

    fun getDatas(): ArrayList<IMediaBean>

    fun getLocalAlbumData(): LocalAlbumData?

    fun connect()

    fun onDestroy()
}
