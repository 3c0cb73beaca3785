/*
 * Declares an empty final class with no declared members.
 */
package com.calverex.smart.dynamic.string;

public final class AppInfoHelper$$ExternalSyntheticBackport0 {
}
