package com.calverex.stencil.component.media;

/**
 * A sound that {@link MediaUtils} hands to {@link PlayMediaService}: its path or resource URI.
 */
public interface IMediaResource {
    String getMediaResourcePath();
}
