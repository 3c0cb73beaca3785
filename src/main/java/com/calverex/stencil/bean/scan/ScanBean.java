package com.calverex.stencil.bean.scan;

/**
 * The cloud's parse of a scanned code ({@code thing.m.qrcode.parse}); its callers read no field of it.
 */
public class ScanBean {
}
