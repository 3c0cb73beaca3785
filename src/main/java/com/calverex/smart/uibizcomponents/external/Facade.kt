package com.calverex.smart.uibizcomponents.external

/**
 * A component created on demand: [value] creates it on first read, [isInitialized] tells whether
 * that has happened.
 */
interface Facade<T> {
    val value: T
    val isInitialized: Boolean
}
