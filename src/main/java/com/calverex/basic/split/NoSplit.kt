/*
 * Split rule container that keeps every default behaviour of the interface.
 */
package com.calverex.basic.split

object NoSplit : SplitRuleContainer
