package com.calverex.smart.dpcore.container.base

/**
 * The container as its providers and plugins see it.
 */
class ContainerProxy(container: IContainer) : IContainer by container
