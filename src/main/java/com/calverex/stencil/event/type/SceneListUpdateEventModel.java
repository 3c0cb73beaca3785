/*
 * Wraps a list of scene request beans. The constructor stores, and the getter returns, the same
 * list reference, so edits on either side are shared.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.bean.SceneReqBean;

import java.util.ArrayList;

public class SceneListUpdateEventModel {
    private final ArrayList<SceneReqBean> mSceneReqBeen;

    public ArrayList<SceneReqBean> getSceneReqBeen() {
        return mSceneReqBeen;
    }

    public SceneListUpdateEventModel(ArrayList<SceneReqBean> bean) {
        mSceneReqBeen = bean;
    }
}
