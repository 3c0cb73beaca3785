/*
 * Builds an expression that applies lockRecognition to $devId and $allData and checks the result
 * with inRange against the memberIds string.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

/**
 * 成员开锁规则
 */
class LockMemberRule private constructor(memberIds: String) : Rule() {
    init {
        // Clearing first leaves expr with only the three entries added below, whatever Rule's
        // constructor put there.
        expr.clear()

        val exprDescription = listOf("\$devId", "lockRecognition", "\$allData")
        expr.add(exprDescription)
        expr.add("inRange")
        expr.add(memberIds)
    }

    companion object {
        fun newInstance(memberIds: String): LockMemberRule {
            return LockMemberRule(memberIds)
        }
    }
}
