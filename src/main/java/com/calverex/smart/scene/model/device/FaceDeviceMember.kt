package com.calverex.smart.scene.model.device

/**
 * A member a face-recognition device knows.
 */
class FaceDeviceMember {
    var userId: String? = null
    var userName: String? = null
    var avatarUrl: String? = null
}
