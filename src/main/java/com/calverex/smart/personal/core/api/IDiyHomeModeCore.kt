package com.calverex.smart.personal.core.api

/**
 * The DIY home mode core.
 */
interface IDiyHomeModeCore
