package com.calverex.smart.dpcore.utils

/**
 * The container nodes whose providers can be read and set at run time.
 */
enum class Node {
    CONTENT
}
