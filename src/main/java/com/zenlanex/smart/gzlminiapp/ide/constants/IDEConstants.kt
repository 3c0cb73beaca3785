package com.zenlanex.smart.gzlminiapp.ide.constants

/**
 * Constants of the IDE debug link.
 */
object IDEConstants {
    val TAG_IDE: String = "IDE debug"
}
