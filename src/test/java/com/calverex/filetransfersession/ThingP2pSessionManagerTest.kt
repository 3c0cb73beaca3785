/*
 * Robolectric tests of the P2P file session manager, run against devices put straight into the
 * home SDK's store and an album folder on disk. await turns the callback API into blocking calls
 * by returning the success value or throwing the failure. failCode returns a failure's code, or 0
 * on success. Each test initialises the SDK and creates a session by device id; the first two end
 * with destroyP2PSession.
 */
package com.calverex.filetransfersession

import android.app.Application
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.filetransfersession.bean.ThingUploadFile
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A host opens a P2P file session to a camera of the home, lists its album, downloads a picture
 * and uploads one; a file the album lacks is not reported as downloaded; sessions to a device that
 * is offline, or calls before connecting, fail.
 */
@RunWith(RobolectricTestRunner::class)
class ThingP2pSessionManagerTest {

    /**
     * Initialises the SDK each time, then stores a bean holding only the id and the online flag.
     */
    private fun device(devId: String, online: Boolean) {
        val app = RuntimeEnvironment.getApplication() as Application
        ThingHomeSdk.init(app)
        ThingHomeSdk.getStore().putDevice(DeviceBean().apply {
            this.devId = devId
            this.isOnline = online
        })
    }

    /**
     * block receives a success lambda and a failure lambda, and whichever runs first releases the
     * latch. A failure becomes an AssertionError with its code and message, rethrown here on the
     * test thread. If neither fires within 5 seconds, the assertTrue fails.
     */
    private fun <T> await(block: ((T) -> Unit, (Int?, String?) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var result: Any? = null
        block({ result = it; latch.countDown() }, { code, msg -> result = AssertionError("$code $msg"); latch.countDown() })
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        if (result is AssertionError) throw result as AssertionError
        // The cast is unchecked, so a wrong T shows up only where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * code starts at 0 and only the failure lambda changes it, so a success returns 0.
     */
    private fun failCode(block: (() -> Unit, (Int?, String?) -> Unit) -> Unit): Int? {
        val latch = CountDownLatch(1)
        var code: Int? = 0
        block({ latch.countDown() }, { c, _ -> code = c; latch.countDown() })
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        return code
    }

    private fun initSdk() {
        // Initialises with user id "u1"; the no-argument success is adapted to ok(Unit).
        await<Unit> { ok, fail -> ThingP2pSessionManager.initSDK(ThingInitConfig().apply { userId = "u1" }, { ok(Unit) }, fail) }
    }

    @Test
    fun albumOfACameraIsListedDownloadedAndUploadedTo() {
        device("cam-1", true)
        val picture = byteArrayOf(1, 2, 3, 4, 5)
        // The folder that albumDir gives for cam-1's "photos" album is created and seeded with
        // a.jpg, the one file the session then lists and downloads.
        val album = ThingP2pFileTransManager.albumDir("cam-1", "photos").apply { mkdirs() }
        File(album, "a.jpg").writeBytes(picture)
        initSdk()
        // !! is needed because creation can return null, as it does for an empty id in the last
        // test.
        val session = ThingP2pSessionManager.createP2PSession("cam-1")!!
        await<Unit> { ok, fail -> session.connect(ThingConnConfig(), {}, { ok(Unit) }, fail) }
        assertTrue(session.isP2PActiveSync())

        val files = await<List<com.calverex.filetransfersession.bean.ThingAlbumFileIndex>?> { ok, fail ->
            session.queryAlbumFileIndexes("photos", ok, fail)
        }!!
        assertEquals(listOf("a.jpg"), files.map { it.filename })

        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "download")
        val done = CountDownLatch(1)
        // The request names the album, the target folder and a JSON list of file names. The last
        // callback gets per-file events, and an event with index -1 marks the end of the whole
        // download.
        session.downloadFile(ThingDownloadFile().apply {
            albumName = "photos"
            filePath = folder.absolutePath
            jsonfiles = "{\"files\":[\"a.jpg\"]}"
        }, {}, { c, m -> throw AssertionError("$c $m") }, {}, {}, { if (it.index == -1) done.countDown() })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertArrayEquals(picture, File(folder, "a.jpg").readBytes())

        // Uploading b.jpg must leave the same two bytes in the album folder.
        val upload = File(folder, "b.jpg").apply { writeBytes(byteArrayOf(9, 8)) }
        await<Unit> { ok, fail ->
            session.uploadFile(ThingUploadFile().apply { albumName = "photos"; filePath = upload.absolutePath }, { ok(Unit) }, fail, {})
        }
        assertArrayEquals(byteArrayOf(9, 8), File(album, "b.jpg").readBytes())
        await<Unit> { ok, fail -> session.disconnect({ ok(Unit) }, fail) }
        ThingP2pSessionManager.destroyP2PSession("cam-1")
    }

    @Test
    fun aFileTheAlbumLacksIsNotReportedAsDownloaded() {
        device("cam-3", true)
        File(ThingP2pFileTransManager.albumDir("cam-3", "photos").apply { mkdirs() }, "a.jpg").writeBytes(byteArrayOf(1))
        initSdk()
        val session = ThingP2pSessionManager.createP2PSession("cam-3")!!
        await<Unit> { ok, fail -> session.connect(ThingConnConfig(), {}, { ok(Unit) }, fail) }
        // A thread-safe list, because the per-file callback may run off the test thread.
        val completed = java.util.concurrent.CopyOnWriteArrayList<String>()
        val done = CountDownLatch(1)
        session.downloadFile(ThingDownloadFile().apply {
            albumName = "photos"
            filePath = File(RuntimeEnvironment.getApplication().cacheDir, "download").absolutePath
            jsonfiles = "{\"files\":[\"a.jpg\",\"gone.jpg\"]}"
        }, {}, { c, m -> throw AssertionError("$c $m") }, {}, {}, { if (it.index == -1) done.countDown() else completed.add(it.fileName) })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("a.jpg"), completed)
        ThingP2pSessionManager.destroyP2PSession("cam-3")
    }

    @Test
    fun offlineDeviceAndCallsBeforeConnectingFail() {
        device("cam-2", false)
        initSdk()
        val session = ThingP2pSessionManager.createP2PSession("cam-2")!!
        // Querying before connect fails with P2P_CONNECT_NOT; a success would return 0 and fail
        // the comparison.
        assertEquals(FileTransferError.P2P_CONNECT_NOT.code, failCode { ok, fail -> session.queryAlbumFileIndexes("photos", { ok() }, fail) })
        val code = failCode { ok, fail -> session.connect(ThingConnConfig(), {}, ok, fail) }
        // A negative code rules out the 0 that failCode returns on success.
        assertTrue("connect to an offline device fails, was $code", code != null && code < 0)
        // An empty device id yields no session at all.
        assertEquals(null, ThingP2pSessionManager.createP2PSession(""))
    }
}
