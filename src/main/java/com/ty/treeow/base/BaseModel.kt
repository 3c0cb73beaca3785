/*
 * Empty open Serializable base, letting subclasses go into Intents or Bundles as Serializable
 * extras.
 */
package com.ty.treeow.base

import java.io.Serializable

open class BaseModel : Serializable {


}
