/*
 * Empty final class with no members; only its name and package are declared.
 */
package com.ty.treeow;

public final class SLApplication_ComponentTreeDeps {
}
