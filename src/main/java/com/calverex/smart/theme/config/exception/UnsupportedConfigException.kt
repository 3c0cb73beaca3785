/*
 * An unchecked exception carrying only its message, so callers need not declare it.
 */
package com.calverex.smart.theme.config.exception

class UnsupportedConfigException(message: String) : RuntimeException(message)
