package com.calverex.smart.album.bean;

/**
 * An entry of the album grid: a time header (type 0) or a photo/video (type 1).
 */
public interface IMediaBean {
    int getItemType();
}
