package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.blemesh.api.IMeshDevListener

/**
 * Hands a mesh network's dp reports (node id, dps JSON) to the scene's listener.
 */
class SigMeshDevListener(private val listener: (String, String) -> Unit) : IMeshDevListener {
    override fun onDpUpdate(nodeId: String, dps: String) {
        listener(nodeId, dps)
    }
}
