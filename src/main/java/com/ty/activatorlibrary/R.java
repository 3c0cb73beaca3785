package com.ty.activatorlibrary;

public final class R {
    private R() {
    }
}
