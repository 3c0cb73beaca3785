package com.calverex.stencil.component.media;

/** A sound the media player can play, by its resource path (an android.resource:// or file URI). */
public interface IMediaResource {
    String getMediaResourcePath();
}
