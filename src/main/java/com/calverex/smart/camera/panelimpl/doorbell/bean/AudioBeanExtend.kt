/*
 * Converts the audio-manager AudioBean into the doorbell panel API's AudioBean by copying each
 * field through its setter; only the key of the encryption object is passed on, or null when there
 * is no encryption.
 */
package com.calverex.smart.camera.panelimpl.doorbell.bean

import com.calverex.smart.camera.audiomanager.show.bean.AudioBean

fun AudioBean.transform(): com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean {
    val audioBean = com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean().apply {
        setDuration(this@transform.duration)
        setEncryption(this@transform.encryption?.key)
        setSize(this@transform.size)
        setPreset(this@transform.isPreset)
        setName(this@transform.name)
        setId(this@transform.id)
        setUrl(this@transform.url)
    }
    return audioBean
}
