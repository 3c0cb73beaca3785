/*
 * A room list entry wrapping one RoomInfoBean.SceneInRoom, which the no-argument constructor
 * leaves null; id and content comparisons for list diffing go to BeanUtilsKt.sameId and
 * sameContent.
 */
package com.calverex.smart.home.adv.api.bean.room;

import com.calverex.smart.home.sdk.bean.RoomInfoBean;

public class RoomSceneItemBean extends RoomItemBean {
    public RoomSceneItemBean() {
    }

    public RoomSceneItemBean(int type, RoomInfoBean.SceneInRoom sceneInRoom) {
        super(type);
        this.sceneInRoom = sceneInRoom;
    }

    public RoomInfoBean.SceneInRoom getSceneInRoom() {
        return sceneInRoom;
    }

    public void setSceneInRoom(RoomInfoBean.SceneInRoom sceneInRoom) {
        this.sceneInRoom = sceneInRoom;
    }

    private RoomInfoBean.SceneInRoom sceneInRoom;

    @Override
    public boolean isSameId(RoomItemBean oldItem) {
        return BeanUtilsKt.sameId(this, oldItem);
    }

    @Override
    public boolean isSameContent(RoomItemBean oldItem) {
        return BeanUtilsKt.sameContent(this, oldItem);
    }
}
