/*
 * Interface with one method, injectSLApplication, which takes an SLApplication and returns
 * nothing.
 */
package com.ty.treeow;

public interface SLApplication_GeneratedInjector {
    void injectSLApplication(SLApplication slApplication);
}
