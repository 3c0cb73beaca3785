package com.calverex.stencil.bean;

/**
 * The cloud's answer to adding a virtual device ({@code s.m.dev.virtual.add}); its callers read no
 * field of it.
 */
public class DevVirtualAdd {
}
