package com.zenlanex.smart.gzlminiapp.core.event

/**
 * A console line of the debugged program for the IDE.
 */
class IDEDebugAppConsoleModel(val consoleJS: String?)
