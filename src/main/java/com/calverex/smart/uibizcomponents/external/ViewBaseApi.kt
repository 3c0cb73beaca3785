package com.calverex.smart.uibizcomponents.external

/**
 * Marks the view containers that implement a component's view API (native or template built).
 */
interface ViewBaseApi
