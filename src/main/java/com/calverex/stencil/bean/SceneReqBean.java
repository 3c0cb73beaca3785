package com.calverex.stencil.bean;

/**
 * A scene of the updated scene list that {@code SceneListUpdateEventModel} carries; its callers
 * read no field of it.
 */
public class SceneReqBean {
}
