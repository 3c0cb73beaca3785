/*
 * Implements the DIY home mode core interface, which declares no members.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.api.IDiyHomeModeCore

internal class DiyHomeModeCoreImpl : IDiyHomeModeCore
